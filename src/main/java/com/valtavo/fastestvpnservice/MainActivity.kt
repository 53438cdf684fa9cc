/*
 * Entry activity: it publishes itself as activityGlobal, runs MarkLaunched only on a fresh start,
 * copies the system night mode into isDarkTheme, and sets the Compose content to the TV or phone
 * navigation graph inside AppTheme, chosen from the UI mode type.
 */
package com.valtavo.fastestvpnservice

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.navigation.PhoneNavGraph
import com.valtavo.fastestvpnservice.navigation.TvNavGraph
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.MarkLaunched
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isLaunched
import com.valtavo.fastestvpnservice.screensTV.activityGlobal
import com.valtavo.fastestvpnservice.ui.theme.AppTheme

// Starts the TV screens on a television and the phone screens elsewhere.
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityGlobal = this
        // savedInstanceState is null only when the activity is first created, not when it is
        // recreated after a rotation, so this call runs once per launch.
        if (savedInstanceState == null) MarkLaunched(isLaunched)()
        val uiMode = resources.configuration.uiMode
        // The infix and binds tighter than ==, so only the night bits are compared; NO or
        // UNDEFINED both give false.
        isDarkTheme.value = uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        val isTv = uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        setContent {
            AppTheme {
                if (isTv) TvNavGraph(this) else PhoneNavGraph(this)
            }
        }
    }

    companion object {
        // Set once a server pick has been handled.
        var selectedServersShown = false
    }
}
