/*
 * startStub runs before every test and stopStub after it, so each test gets a fresh copy of the
 * sample data and a stub on its own port; the temp copy is what the stub serves, so a test may
 * rewrite it. The shared flags live in top-level properties that survive from test to test in one
 * process, which is why they are reset here. Tests that need a signed-in start call signIn before
 * launch.
 */
package com.valtavo.fastestvpnservice

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.User
import com.valtavo.fastestvpnservice.beans.UserInfo
import com.valtavo.fastestvpnservice.beans.favListServer
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import com.valtavo.fastestvpnservice.screensTV.isDedicatedIpEnabled
import com.valtavo.fastestvpnservice.screensTV.isDvpnEnabled
import com.valtavo.fastestvpnservice.screensTV.isLocationsEnabled
import com.valtavo.fastestvpnservice.screensTV.isP2pEnabled
import com.valtavo.fastestvpnservice.screensTV.isProtocolDialog
import com.valtavo.fastestvpnservice.screensTV.isStreamingEnabled
import de.blinkt.openvpn.core.App
import org.junit.After
import org.junit.Before
import org.junit.Rule
import stubs.ApiServer
import java.io.File

/**
 * Starts the stub API on this machine with the repo's sample data (or a copy a test changes),
 * points the app's base URL setting at it and clears the app's shared state between tests.
 */
abstract class AppTestBase {
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    lateinit var stub: ApiServer
    lateinit var dataFile: File
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * A new helper on each read.
     */
    val prefHelper get() = BasePreferenceHelper(context)

    @Before
    fun startStub() {
        // Without this, a flag left true by one test would carry into the next.
        listOf(isServerDialog, isProtocolDialog, toChangeServer, isAlphabetList, isLocationsEnabled,
            isDedicatedIpEnabled, isStreamingEnabled, isDvpnEnabled, isP2pEnabled).forEach { it.value = false }
        serverObj.value = Server()
        favListServer = ArrayList()
        App.isThumbUpClicked = false
        App.isThumbDownClicked = false
        // The sample file path is relative, read from the test's working directory.
        dataFile = File.createTempFile("servers", ".json").apply { writeText(File("stubs/data/servers.json").readText()) }
        // Port 0 lets the stub take a free port, which port() then reports.
        stub = ApiServer.start(dataFile, 0)
        // commit writes synchronously, so the URL is stored before launch reads it.
        context.getSharedPreferences("vpn_prefs", Context.MODE_PRIVATE).edit()
            .putString("base_url", "http://localhost:${stub.port()}/").commit()
    }

    @After
    fun stopStub() {
        stub.stop()
        dataFile.delete()
    }

    /**
     * Writes the signed-in state straight into the preferences, without going through the sign-in
     * screen.
     */
    fun signIn() {
        prefHelper.setUser(User(UserInfo("user@example.com")))
        prefHelper.setPassword("sample-pass-1")
        prefHelper.setLoggedInState(true)
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /**
     * useUnmergedTree lets texts inside merged nodes such as buttons match; after 10 seconds
     * waitUntil throws and fails the test.
     */
    fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Checks once, without waiting.
     */
    fun SemanticsNodeInteractionsProvider.hasText(text: String) =
        onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun screenshot(name: String) {
        // Relative to the working directory; missing folders are created.
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
