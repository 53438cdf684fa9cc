package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 3
@Composable
internal fun SettingsScreenTVLambda3() {
}
