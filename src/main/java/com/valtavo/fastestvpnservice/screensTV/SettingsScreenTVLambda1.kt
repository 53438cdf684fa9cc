package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 1
@Composable
internal fun SettingsScreenTVLambda1() {
}
