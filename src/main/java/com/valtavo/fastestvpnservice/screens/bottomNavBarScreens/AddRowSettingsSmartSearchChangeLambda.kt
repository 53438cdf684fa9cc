package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

/**
 * Copies each typed string into searchText1, which re-keys the search effect.
 */
internal class AddRowSettingsSmartSearchChangeLambda(
    private val searchText1: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { setSearchText1(searchText1, it) }
}
