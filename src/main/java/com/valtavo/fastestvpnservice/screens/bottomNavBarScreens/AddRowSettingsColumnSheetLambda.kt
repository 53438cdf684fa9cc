/*
 * Handles a tap on the column row: it ignores the tap Offset and passes true with isSheetOpen to
 * setColumnSheetOpen.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class AddRowSettingsColumnSheetLambda(
    private val isSheetOpen: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) { setColumnSheetOpen(isSheetOpen, true) }
}
