/*
 * Handles closing the specific-location sheet: it passes false with isAnySpecificSheetOpen, the
 * flag the smart-select handlers set to true for smartConnect[2].
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

internal class AddRowSettingsSmartSpecificCloseLambda(
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { setAnySpecificSheetOpen(isAnySpecificSheetOpen, false) }
}
