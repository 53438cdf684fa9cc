package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 2
@Composable
internal fun SettingsScreenTVLambda2() {
}
