package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

/**
 * Copies each typed string into searchText, which re-keys the search effect.
 */
internal class AddRowSettingsSmartSearchChangeLambda(
    private val searchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { setSearchText(searchText, it) }
}
