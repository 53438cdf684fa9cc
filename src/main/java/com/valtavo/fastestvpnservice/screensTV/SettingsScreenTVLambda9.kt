package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 9
@Composable
internal fun SettingsScreenTVLambda9() {
}
