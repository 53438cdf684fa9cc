package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 8
@Composable
internal fun SettingsScreenTVLambda8() {
}
