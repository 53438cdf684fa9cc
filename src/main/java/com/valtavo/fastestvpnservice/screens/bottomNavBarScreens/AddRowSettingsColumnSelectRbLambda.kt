/*
 * Handles choosing a protocol and does exactly what AddRowSettingsColumnSelectLambda does. It
 * first writes the protocol into selectedProtocol, then passes false with isSheetOpen to
 * setColumnSheetOpen, then calls selectProtocolCallback.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

/**
 * Same steps as AddRowSettingsColumnSelectLambda; keep both in step when the selection order
 * changes.
 */
internal class AddRowSettingsColumnSelectRbLambda(
    private val protocol: String,
    private val context: Context,
    private val serverListViewModel: ServerListViewModel,
    private val selectedProtocol: MutableState<String>,
    private val isSheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setColumnProtocol(selectedProtocol, protocol)
        setColumnSheetOpen(isSheetOpen, false)
        // This is last, so the shared state has already changed by the time the callback runs with
        // protocol, context and serverListViewModel.
        selectProtocolCallback(protocol, context, serverListViewModel)
    }
}
