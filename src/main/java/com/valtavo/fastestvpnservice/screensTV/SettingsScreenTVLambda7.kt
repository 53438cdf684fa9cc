package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

// Lambda 7
@Composable
internal fun SettingsScreenTVLambda7() {
}
