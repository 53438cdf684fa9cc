/*
 * Shows a 21 dp search icon with no tint given, so Icon uses the current content color.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

@Composable
internal fun SettingsSearchIconTV() {
    // The size is fixed because the function takes no modifier that a caller could pass.
    Icon(
        painter = painterResource(R.drawable.search3x),
        contentDescription = "Search Icon",
        modifier = Modifier.size(21.dp),
    )
}
