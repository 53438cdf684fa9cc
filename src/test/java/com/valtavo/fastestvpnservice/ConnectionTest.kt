/*
 * tap and openPhoneHome are extensions on AppTestBase, so PhoneHomeSettingsTest uses them too. The
 * tests drive the phone app only through visible texts, then check the stored preferences and
 * App.backend. Server ids come from the sample data: London 3, Tokyo 7, the locked Berlin 2,
 * Frankfurt 1, and 5 for the IKEv2 server the protocol change picks in Frankfurt's place.
 */
package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import de.blinkt.openvpn.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// Taps the first node showing [text] that is not a text field (the app's lists and sheets too).
internal fun AppTestBase.tap(text: String) {
    // Without the text-field exclusion, a search field holding the typed name would itself match
    // and could be tapped first.
    val node = hasText(text) and !hasSetTextAction()
    compose.waitUntil(10_000) { compose.onAllNodes(node, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    compose.onAllNodes(node, useUnmergedTree = true).onFirst().performClick()
    // Lets the recomposition caused by the click settle before the caller's next step.
    compose.waitForIdle()
}

// Starts signed in on Home and dismisses the launch dialog.
internal fun AppTestBase.openPhoneHome(): ActivityScenario<MainActivity> {
    signIn()
    return launch().also { tap("OK"); waitForText("Disconnected") }
}

/** Picking a server from the phone list, switching, protocol changes and stopping, from Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConnectionTest : AppTestBase() {

    // Opens the server list from Home's location text and taps the row named [to] (a search row
    // when [search], else the favourites row).
    private fun pick(from: String, to: String, search: Boolean = false) {
        tap(from)
        waitForText("Search location")
        // The first text field is the search box; the name is typed in before its row is tapped.
        if (search) compose.onAllNodes(hasSetTextAction(), useUnmergedTree = true).onFirst().performTextInput(to)
        tap(to)
        // Returns once Settings shows, which the tests take as the list having closed.
        waitForText("Settings")
    }

    private fun setProtocol(title: String) {
        tap("Settings")
        tap("Protocol")
        tap(title)
    }

    /**
     * Checks the stored server, connect state 2 and at least one running tunnel in the backend.
     */
    private fun assertConnected(id: Int) {
        assertEquals(id, prefHelper.connectedServer.id)
        assertEquals(2, prefHelper.connectState)
        assertTrue(App.backend.runningTunnelNames.isNotEmpty())
    }

    @Test
    fun pickWhileDisconnectedConnectsAndDisconnectStops() {
        openPhoneHome()
        pick("Select location", "London")
        waitForText("Connected")
        assertConnected(3)
        assertEquals(3, prefHelper.serverObject.id)
        // Exactly one recent entry, the server just picked.
        assertEquals(listOf(3), prefHelper.recentList.map { it.id })

        tap("Disconnect")
        waitForText("Disconnected")
        assertEquals(0, prefHelper.connectState)
        // Disconnect must take the tunnel down in the backend, not only change the stored state.
        assertTrue(App.backend.runningTunnelNames.isEmpty())
    }

    @Test
    fun aLockedServerOpensTheSubscriptionScreenAndDoesNotConnect() {
        openPhoneHome()
        tap("Select location")
        compose.onAllNodes(hasSetTextAction(), useUnmergedTree = true).onFirst().performTextInput("Berlin")
        tap("Berlin")
        // Substring match, since Unpaid is part of a longer text.
        waitForText("Unpaid", substring = true)
        assertEquals(2, prefHelper.subscriptionServerObject.id)
        assertEquals(0, prefHelper.connectState)
        // A locked server is stored only for the subscription screen; nothing connects.
        assertEquals(null, prefHelper.connectedServer)
    }

    @Test
    fun pickWhileConnectedAsksFirstAndTheSameServerChangesNothing() {
        openPhoneHome()
        pick("Select location", "London")
        waitForText("Connected")

        pick("London", "Tokyo")
        waitForText("Are you sure to switch from London to Tokyo?")
        // Cancel keeps the connection on London.
        tap("CANCEL")
        assertConnected(3)

        pick("London", "Tokyo")
        tap("YES")
        waitForText("Tokyo")
        assertConnected(7)
        assertEquals(7, prefHelper.serverObject.id)

        // Picking the connected server again shows no confirmation and keeps id 7.
        pick("Tokyo", "Tokyo")
        assertFalse(compose.hasText("CANCEL"))
        assertConnected(7)
    }

    @Test
    fun protocolChangeMovesToTheSamePlaceAndAsksWhileConnected() {
        val app = openPhoneHome()
        pick("Select location", "Frankfurt", search = true)
        waitForText("Connected")
        assertConnected(1)
        tap("Disconnect")
        waitForText("Disconnected")

        setProtocol("IKEv2")
        assertEquals("IKEv2", prefHelper.protocol.title)
        // While disconnected, the protocol change moves serverObject from 1 to 5 without asking.
        assertEquals(5, prefHelper.serverObject.id)

        // The back press leaves Settings for Home.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap("Connect")                     // connects to the stored serverObject, now the IKEv2 one
        waitForText("Connected")
        assertConnected(5)
        setProtocol("WireGuard")
        waitForText("Are you sure to switch from IKEv2 to WireGuard?")
        tap("CANCEL")
        assertEquals("IKEv2", prefHelper.protocol.title)
        assertConnected(5)

        setProtocol("WireGuard")
        tap("YES")
        // Nothing new shows after YES to wait for, so the test polls the stored protocol.
        compose.waitUntil(5_000) { prefHelper.protocol.title == "WireGuard" }
        // Going back to WireGuard returns to id 1.
        assertConnected(1)
        assertEquals(1, prefHelper.serverObject.id)
    }
}
