/*
 * Draws the 150 dp status image with a 2 dp circular border in the caller's color. It shows the
 * connected drawable only when the state ref holds 2 and the disconnected one otherwise.
 * isDarkTheme picks the dark variant of either.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import kotlin.jvm.internal.Ref

@Composable
internal fun HomeTVConnectImage(
    isConnect: Ref.ObjectRef<Int?>,
    color: Color
) {
    // Only 2 shows the connected image. A value of 1, null or any other number falls to the
    // disconnected branch, even though the connect action stops the VPN on 1 as well as 2.
    if (isConnect.element == 2) {
        // FillBounds stretches the drawable to the whole 150 dp square without keeping its aspect
        // ratio; the border is drawn as a circle around it.
        Image(
            painter = if (isDarkTheme.value) painterResource(id = R.drawable.iv_connect_dark2) else painterResource(
                id = R.drawable.iv_connect
            ),
            contentDescription = "iv_connect",
            modifier = Modifier
                .size(150.dp)
                .border(
                    border = BorderStroke(2.dp, color), shape = CircleShape
                ),
            contentScale = ContentScale.FillBounds
        )
    } else {
        // Uses the same size, border and scaling as the connected branch, so a state change swaps
        // only the drawable and its content description.
        Image(
            painter = if (isDarkTheme.value) painterResource(id = R.drawable.iv_disconnect_dark) else painterResource(
                id = R.drawable.iv_disconnect
            ),
            contentDescription = "iv_disconnect",
            modifier = Modifier
                .size(150.dp)
                .border(
                    border = BorderStroke(2.dp, color), shape = CircleShape
                ),
            contentScale = ContentScale.FillBounds
        )
    }
}
