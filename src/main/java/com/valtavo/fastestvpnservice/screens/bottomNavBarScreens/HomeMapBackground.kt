/*
 * Draws a full-screen map image that reflects the connection state and the app theme. It reads a
 * connection value shared through a Ref.ObjectRef holder and the global isDarkTheme flag, each
 * time it composes.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme

import kotlin.jvm.internal.Ref

internal class HomeMapBackground(private val isConnect: Ref.ObjectRef<Int>) {
    // State 2 shows the connected map; anything else shows the disconnected one
    @Composable
    operator fun invoke() {
        // There are four drawable choices, picked from the state first and the theme second. For
        // example, element 2 in dark theme gives iv_connect_dark2, and element 0 in light theme
        // gives iv_disconnect. FillBounds stretches the image to the full size without keeping its
        // aspect ratio.
        Image(
            painter = if (isConnect.element == 2) if (isDarkTheme.value) painterResource(R.drawable.iv_connect_dark2) else painterResource(
                R.drawable.iv_connect
            ) else if (isDarkTheme.value) painterResource(R.drawable.iv_disconnect_dark) else painterResource(
                R.drawable.iv_disconnect
            ),
            contentDescription = "Home Map",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}
