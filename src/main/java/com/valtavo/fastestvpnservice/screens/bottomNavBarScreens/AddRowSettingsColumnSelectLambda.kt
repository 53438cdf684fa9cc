/*
 * Handles choosing one protocol row. It passes protocol with selectedProtocol to
 * setColumnProtocol, then false with isSheetOpen to setColumnSheetOpen, then calls
 * selectProtocolCallback with the protocol, context and view model.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * Same steps as AddRowSettingsColumnSelectRbLambda; keep both in step when the selection order
 * changes.
 */
internal class AddRowSettingsColumnSelectLambda(
    private val protocol: String,
    private val context: Context,
    private val serverListViewModel: ServerListViewModel,
    private val selectedProtocol: MutableState<String>,
    private val isSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setColumnProtocol(selectedProtocol, protocol)
        setColumnSheetOpen(isSheetOpen, false)
        // This runs only after both state writes, so the callback already sees the new protocol
        // and the sheet flag set to false.
        selectProtocolCallback(protocol, context, serverListViewModel)
    }
}
