/*
 * Handles choosing a smart-connect option. It stores smart in selectedSmartConnect, saves it
 * through basePreferenceHelper.saveSmartList, and passes false with isSmartSheetOpen to
 * setSmartSheetOpen. Only when smart equals smartConnect[2] does it also open the
 * specific-location sheet.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

internal class AddRowSettingsSmartSelectLambda(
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
        // Only index 2 of smartConnect chains into the second sheet. Any other entry just closes
        // the smart sheet.
        if (smart == smartConnect[2]) {
            Log.d("smartLocationList Row", smart)
            setAnySpecificSheetOpen(isAnySpecificSheetOpen, true)
        }
    }
}
