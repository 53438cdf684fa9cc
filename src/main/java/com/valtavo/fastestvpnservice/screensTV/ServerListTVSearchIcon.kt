/*
 * Shows a 20 dp search icon tinted with the theme's primary color, so it follows the active color
 * scheme.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Composable
internal fun ServerListTVSearchIcon() {
    // The tint is read from MaterialTheme, so outside any theme it uses the default scheme's
    // primary color.
    Icon(
        painter = painterResource(R.drawable.search3x),
        contentDescription = "Email Logo",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}
