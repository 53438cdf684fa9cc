/*
 * Composable that emits nothing, so calling it adds no UI.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.Composable

@Composable
internal fun SettingsScreenTVLambda9() {
}
