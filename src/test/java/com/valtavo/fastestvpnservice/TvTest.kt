/*
 * Exercises the TV screens on a 960x540 landscape television configuration. A signed-in launch
 * passes the splash to the home screen, and the remote's power button or "Change" opens the server
 * list. A pick from that list either connects or is stored as the smart server. Tests move focus
 * and send keys the way a remote does, then check both the visible text and values stored in
 * prefHelper, such as connectState, connectedServer and smartServerObject. Feedback sent from the
 * connected screen is read back from the stub.
 */
package com.valtavo.fastestvpnservice

import android.content.Context
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valtavo.fastestvpnservice.beans.Product
import com.valtavo.fastestvpnservice.beans.Server
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The TV screens, started through MainActivity on a television and fed by the stub API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvTest : AppTestBase() {

    /** Signed in: the splash loads the data and hands over to HomeTV, which shows the IP look-up. */
    private fun openHome() {
        signIn()
        launch()
        waitForText("Springfield, United States")
        waitForText("Disconnected")
    }

    /**
     * Takes the first match in the unmerged tree, so a label that shows in several rows, or sits
     * inside a merged parent, still gets exactly one click.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()

    /**
     * The remote's centre key on a focused item. The power button and "Change" carry their action in
     * an outer clickable that only the focused remote reaches: a touch lands on their inner handlers.
     */
    private fun press(node: SemanticsNodeInteraction) {
        node.requestFocus()
        node.performKeyInput { pressKey(Key.DirectionCenter) }
    }

    /**
     * While disconnected the power button's content description is "Connect". The last test finds
     * the same button as "Disconnect" once connected.
     */
    private fun power() = press(compose.onNodeWithContentDescription("Connect"))

    private fun openServerList() {
        power()
        waitForText("Top locations")
    }

    @Test
    fun signedInSplashLoadsTheDataAndHomeShowsIpPlaceAndDisconnected() {
        openHome()
        assertTrue(compose.hasText("IP 127.0.0.1"))
        // connectState 0 goes with the "Disconnected" label, and 2 with "Connected" in the later
        // tests.
        assertEquals(0, prefHelper.connectState)
        // The splash stores the server groups in this order.
        assertEquals(listOf("Servers", "Dedicated IP", "Streaming", "D-VPN", "P2P"), prefHelper.serversGlobal.map { it.name })
        screenshot("tv-home")
    }

    @Test
    fun powerWithNoServerOpensTheListAndAPickConnects() {
        openHome()
        openServerList()
        // Each group title must show together with one of its sample servers. Amsterdam is
        // expected under two groups.
        mapOf("Top locations" to "Amsterdam", "Dedicated IP" to "New York", "Streaming" to "London",
            "D-VPN" to "Amsterdam", "P2P" to "Toronto").forEach { (group, server) ->
            assertTrue(group, compose.hasText(group))
            assertTrue(server, compose.hasText(server))
        }
        screenshot("tv-server-list")

        // No server was chosen before, so this pick both closes the list and connects.
        click("Tokyo")
        waitForText("Connected")
        assertEquals(2, prefHelper.connectState)
        // Tokyo's id in the sample data is 7, and that server becomes connectedServer.
        assertEquals(7, prefHelper.connectedServer?.id)
        assertTrue(compose.hasText("Tokyo, Japan"))
        assertTrue(compose.onAllNodesWithContentDescription("Country", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())
        screenshot("tv-home-connected")
    }

    @Test
    fun theFreeProductKeepsThePowerButtonIdle() {
        // Writes the product straight into the vpn_prefs file before launch, so the app reads the
        // free product from the start.
        context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE).edit()
            .putString("product", Gson().toJson(Product("free"))).commit()
        openHome()
        // With the free product the power button does not open the list.
        power()
        compose.waitForIdle()
        assertFalse(compose.hasText("Top locations"))
        // A server is set directly so the power button has something to connect to, yet the state
        // must still stay 0.
        prefHelper.serverObject = Server().apply { id = 1 }
        power()
        compose.waitForIdle()
        assertEquals(0, prefHelper.connectState)
        assertTrue(compose.hasText("Disconnected"))
    }

    @Test
    fun aThumbSendsFeedbackOnlyOnce() {
        openHome()
        openServerList()
        click("Frankfurt")
        waitForText("Connected")
        compose.onNodeWithContentDescription("Thumb Up", useUnmergedTree = true).performClick()
        // Waits until the first rating has reached the stub before pressing again. The later
        // presses are then checked against an already sent rating.
        compose.waitUntil(5_000) { stub.feedback().isNotEmpty() }
        compose.onNodeWithContentDescription("Thumb Up", useUnmergedTree = true).performClick()
        compose.onNodeWithContentDescription("Thumb Down", useUnmergedTree = true).performClick()
        // The pause gives any extra request time to reach the stub before the count is checked.
        Thread.sleep(500)
        compose.waitForIdle()
        val sent = stub.feedback()
        // Only one entry is sent: the second Thumb Up and the Thumb Down add nothing. The rating 1
        // comes from Thumb Up, and server_id and ip belong to the connected Frankfurt server.
        assertEquals(1, sent.size)
        assertEquals(1, sent[0]["rating"].asInt)
        assertEquals(1, sent[0]["server_id"].asInt)
        assertEquals("203.0.113.11", sent[0]["ip"].asString)
    }

    @Test
    fun aFailedPasswordCheckOnResumeSignsOutToLogin() {
        signIn()
        // The stored password no longer matches, so the check made while resuming fails and the
        // app signs out to the email form.
        prefHelper.setPassword("wrong-pass")
        launch()
        waitForText("Email")
        assertFalse(prefHelper.loggedInState)
    }

    @Test
    fun searchShowsTheMatchingServers() {
        openHome()
        openServerList()
        compose.onNodeWithText("Search location").performTextInput("york")
        // Search replaces the grouped list. The lower-case "york" still finds New York, which
        // shows in two rows.
        compose.waitUntil(5_000) { !compose.hasText("Top locations") && compose.hasText("New York") }
        assertEquals(2, compose.onAllNodesWithText("New York", useUnmergedTree = true).fetchSemanticsNodes().size)
        assertFalse(compose.hasText("Toronto"))
    }

    @Test
    fun changeStoresThePickAsTheSmartServerWithoutConnecting() {
        openHome()
        // "Change" opens the same list, but the pick goes to smartServerObject and sets the smart
        // list to any_specific, while connectState stays 0.
        press(compose.onNodeWithText("Change"))
        waitForText("Top locations")
        click("London")
        waitForText("Any specific")
        assertEquals(3, prefHelper.smartServerObject?.id)
        assertEquals("any_specific", prefHelper.smartList)
        assertEquals(0, prefHelper.connectState)
        assertNull(prefHelper.connectedServer)
        assertTrue(compose.hasText("London"))
    }

    // The remote, while connected: Down from HomeTV reaches the bar's Home item, Right its Settings item, Centre opens it.
    private fun openSettings() {
        // Focus starts from Thumb Up, which the home screen shows only while connected, so callers
        // must connect first.
        val thumbUp = compose.onNodeWithContentDescription("Thumb Up", useUnmergedTree = true)
        thumbUp.requestFocus()
        listOf(Key.DirectionDown, Key.DirectionRight, Key.DirectionCenter).forEach { key -> thumbUp.performKeyInput { pressKey(key) } }
        waitForText("Protocol")
    }

    @Test
    fun settingsSwitchTheProtocolThroughHomesDialogAndPickTheSmartServer() {
        openHome()
        openServerList()
        click("Frankfurt")
        waitForText("Connected")
        openSettings()
        // Switching protocol while connected asks for confirmation first.
        click("IKEv2")
        waitForText("Are you sure to switch from Automatic to IKEv2?")
        click("YES")
        // After YES, the protocol stored in prefHelper becomes IKEv2 and the state is again 2, now
        // with the server whose id is 5.
        compose.waitUntil(5_000) { prefHelper.protocol.title == "IKEv2" }
        assertEquals(5, prefHelper.connectedServer?.id)
        assertEquals(2, prefHelper.connectState)

        openSettings()
        click("Any specific")
        // The Any specific page has its own search field. "lon" keeps London and drops Tokyo.
        compose.onNode(hasSetTextAction()).performTextInput("lon")
        compose.waitUntil(5_000) { compose.hasText("London") && !compose.hasText("Tokyo") }
        screenshot("tv-settings")
        click("London")
        waitForText("Connected")
        // The London picked in settings is stored with id 6, not the id 3 stored by the home
        // list's pick.
        assertEquals(6, prefHelper.smartServerObject?.id)
        assertEquals("any_specific", prefHelper.smartList)
        press(compose.onNodeWithContentDescription("Disconnect"))    // Smart Connect shows while disconnected
        waitForText("Any specific")
        assertTrue(compose.hasText("London"))
    }
}
