/*
 * Each test works through MainActivity as a user would and checks the result in the preferences,
 * in the map's pixels or in the next started intent. The sign-in test starts signed out; the
 * others start signed in through openPhoneHome. Screenshots are saved in the disconnected,
 * connected and settings states.
 */
package com.valtavo.fastestvpnservice

import android.graphics.Bitmap
import android.provider.Settings
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The phone's sign-in, Home and Settings screens, reached through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneHomeSettingsTest : AppTestBase() {

    /**
     * Index among every text field in the unmerged tree; on the sign-in screen 0 is email and 1 is
     * password.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction(), useUnmergedTree = true)[index]

    // The map's top half, above the texts and button that Home lays over its lower part.
    private fun map() = compose.onNodeWithContentDescription("Home Map").captureToImage().asAndroidBitmap()
        .let { Bitmap.createBitmap(it, 0, 0, it.width, it.height / 2) }

    @Test
    fun signInRefusesAWrongPasswordAndLetsTheSampleUserIn() {
        // No signIn first, so the app opens signed out.
        launch()
        tap("Sign in")
        waitForText("Email")
        field(0).performTextInput("user@example.com")
        field(1).performTextInput("wrong")
        // onNode needs exactly one match; hasClickAction keeps only the button among the Sign in
        // texts.
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        waitForText("Invalid email or password")
        // A refused password leaves the logged-in state false.
        assertFalse(prefHelper.loggedInState)

        // Cleared first, otherwise the input would be added to wrong.
        field(1).performTextClearance()
        field(1).performTextInput("sample-pass-1")
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        tap("OK")
        waitForText("Disconnected")
        assertTrue(prefHelper.loggedInState)
        assertEquals("user@example.com", prefHelper.user.userinfo?.email)
    }

    @Test
    fun homeConnectsAndDisconnectsAndItsMapFollows() {
        openPhoneHome()
        // Kept for the pixel comparisons below.
        val disconnectedMap = map()
        screenshot("phone-home-disconnected")
        tap("Connect")                     // no server yet: the list opens
        tap("London")
        waitForText("Connected")
        assertEquals(2, prefHelper.connectState)
        // sameAs compares pixel by pixel, so any change in the map's top half counts.
        assertFalse(map().sameAs(disconnectedMap))
        screenshot("phone-home-connected")

        tap("Disconnect")
        waitForText("Disconnected")
        assertEquals(0, prefHelper.connectState)
        // After disconnect the map must match the first capture exactly.
        assertTrue(map().sameAs(disconnectedMap))
        tap("Connect")                     // the stored server connects at once
        waitForText("Connected")
        assertEquals(3, prefHelper.connectedServer.id)
    }

    @Test
    fun smartConnectSheetStoresEachModeAndTheSpecificServer() {
        openPhoneHome()
        tap("Settings")
        listOf("Recently" to "recently", "Recommended" to "recommended").forEach { (label, mode) ->
            tap("Smart Connect")
            tap(label)
            // Polls, since the mode is stored after the tap with no text to wait for.
            compose.waitUntil(5_000) { prefHelper.smartList == mode }
        }
        tap("Smart Connect")
        tap("Any specific")
        // any_specific is stored at the tap itself.
        assertEquals("any_specific", prefHelper.smartList)
        waitForText("London")
        field(0).performTextInput("Tok")
        // The list has taken the query once London is gone.
        compose.waitUntil(5_000) { !compose.hasText("London") }
        tap("Tokyo")
        assertEquals(7, prefHelper.smartServerObject.id)
        // The sheet has closed once no text field remains; true is useUnmergedTree.
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction(), true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun settingsRowsOpenNotificationsAndAndroidVpnSettings() {
        openPhoneHome()
        tap("Settings")
        waitForText("Smart Connect")
        screenshot("phone-settings")
        tap("Notifications")
        waitForText("No notifications yet.")
        // Index 0 is the first Arrow-Back in the tree.
        compose.onAllNodesWithContentDescription("Arrow-Back", useUnmergedTree = true)[0].performClick()
        waitForText("Smart Connect")

        tap("VPN settings")
        // nextStartedActivity returns the next intent started under Robolectric and not yet read,
        // so this checks that the row started the system VPN settings action.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(context as android.app.Application).nextStartedActivity.action)
    }
}
