/*
 * Callable that sets the shared Compose flag to true when invoked. ClearLaunched does the reverse.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

class MarkLaunched(
    private val isLaunched: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLaunched.value = true
    }
}
