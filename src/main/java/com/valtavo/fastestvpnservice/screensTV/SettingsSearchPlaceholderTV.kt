/*
 * Renders fixed placeholder text in the theme's displaySmall style, with its color taken from a
 * resource instead of the Material color scheme.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.valtavo.fastestvpnservice.R

@Composable
internal fun SettingsSearchPlaceholderTV() {
    Text(
        text = "Search Location",
        style = MaterialTheme.typography.displaySmall,
        color = colorResource(id = R.color.dark_blue_gray_text)
    )
}
