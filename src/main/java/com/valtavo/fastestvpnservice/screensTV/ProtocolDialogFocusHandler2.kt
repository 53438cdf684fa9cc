/*
 * Focus-change callback that mirrors the focused flag of the second button into the given Compose
 * state.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ProtocolDialogFocusHandler2(
    isButtonFocused2: MutableState<Boolean>
) : (FocusState) -> Unit {

    private val isButtonFocused2Delegate: MutableState<Boolean> = isButtonFocused2

    override fun invoke(focusState: FocusState) {
        // Overwrites the state on every call, so losing focus resets it to false.
        isButtonFocused2Delegate.value = focusState.isFocused
    }
}
