/*
 * Draws a fixed 10 by 18 dp arrow drawable, tinted with a color resource so that it shows that
 * resource's color instead of the image's own colors.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Composable
internal fun HomeTVFrontArrow() {
    // The start and end padding of zero adds no space, so the size alone sets its footprint and
    // callers must supply any spacing around it.
    Image(
        painter = painterResource(id = R.drawable.frontarrow3x),
        contentDescription = "Front_Arrow",
        modifier = Modifier.padding(start = 0.dp, end = 0.dp)
            .size(width = 10.dp, height = 18.dp),
        colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_icon))
    )
}
