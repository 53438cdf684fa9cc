/*
 * Handles choosing a smart-connect option with the same steps as AddRowSettingsSmartSelectLambda.
 * It stores and saves smart, then closes the smart sheet. For smartConnect[2] alone, it then
 * passes true with isAnySpecificSheetOpen to setAnySpecificSheetOpen.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

internal class AddRowSettingsSmartSelectRbLambda(
    private val smart: String,
    private val basePreferenceHelper: BasePreferenceHelper,
    private val selectedSmartConnect: MutableState<String>,
    private val isSmartSheetOpen: MutableState<Boolean>,
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectedSmartConnect(selectedSmartConnect, smart)
        basePreferenceHelper.saveSmartList(smart)
        setSmartSheetOpen(isSmartSheetOpen, false)
        // The smart sheet is closed before this check, so picking the third entry swaps one sheet
        // for the specific-location sheet.
        if (smart == smartConnect[2]) {
            Log.d("smartLocationList RB", smart)
            setAnySpecificSheetOpen(isAnySpecificSheetOpen, true)
        }
    }
}
