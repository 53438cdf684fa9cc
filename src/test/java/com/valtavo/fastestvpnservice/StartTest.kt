/*
 * Checks the first screen a fresh, signed-out launch shows. On a phone that is the start page with
 * its tagline, whose Sign in and Sign up buttons lead to the email and password forms. On a
 * television it is a splash that moves on by itself to the email form. Each test launches, waits
 * for text to appear, then asserts or clicks.
 */
package com.valtavo.fastestvpnservice

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTestBase() {

    @Test
    fun phoneStartsOnStartedAndItsButtonsOpenSignInAndSignUp() {
        // The first launch is kept so it can be closed before the second launch checks the Sign up
        // path from a new start page.
        val first = launch()
        waitForText("Secure. Fast. Stable.")
        listOf("Top-notch security, blazing speed,", "Unwavering stability. Your digital world,", "Protected.")
            .forEach { compose.onNodeWithText(it).assertExists() }
        screenshot("phone-start")
        compose.onNodeWithText("Sign in").performClick()
        waitForText("Email")
        first.close()

        launch()
        waitForText("Sign up")
        compose.onNodeWithText("Sign up").performClick()
        waitForText("Password")
        // On the sign-up page the text "Sign in" is still shown.
        assertTrue(compose.hasText("Sign in"))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvStartsOnTheSplashAndSignedOutGoesOnToSignIn() {
        // The splash waits a second before it moves on: the clock stands still while it is checked.
        compose.mainClock.autoAdvance = false
        launch()
        // While the clock stands still, the splash logo is found by its content description. Once
        // the clock runs again, the splash hands over to the email form.
        assertTrue(compose.onAllNodesWithContentDescription("FastestVPN").fetchSemanticsNodes().isNotEmpty())
        screenshot("tv-start")
        compose.mainClock.autoAdvance = true
        waitForText("Email")
    }
}
