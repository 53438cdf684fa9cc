/*
 * Setter lambda that writes each string it receives into shared Compose state. Readers of that
 * state recompose after the write.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

class SetSettingsString(
    private val settingsString: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        settingsString.value = value
    }
}
