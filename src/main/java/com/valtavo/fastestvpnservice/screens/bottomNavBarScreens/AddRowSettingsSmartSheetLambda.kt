/*
 * Handles a tap on the smart-connect row: it ignores the tap Offset and passes true with
 * isSmartSheetOpen to setSmartSheetOpen.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class AddRowSettingsSmartSheetLambda(
    private val isSmartSheetOpen: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) { setSmartSheetOpen(isSmartSheetOpen, true) }
}
