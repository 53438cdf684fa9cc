package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Empty content of the docked search bar
@Composable
internal fun ColumnScope.SettingsSearchContentTV() {
}
