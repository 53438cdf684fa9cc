/*
 * Callable object that resets a shared Compose boolean flag to false when invoked. Compose code
 * that reads the flag recomposes after the write.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.runtime.MutableState

class ClearLaunched(
    private val isLaunched: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isLaunched.value = false
    }
}
