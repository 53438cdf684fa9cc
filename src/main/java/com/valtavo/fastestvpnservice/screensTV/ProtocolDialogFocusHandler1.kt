/*
 * Focus callback that copies a component's focused flag into a caller-supplied Compose state on
 * each focus change.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ProtocolDialogFocusHandler1(
    isButtonFocused1: MutableState<Boolean>
) : (FocusState) -> Unit {
    private val isButtonFocused1Delegate: MutableState<Boolean> = isButtonFocused1

    override fun invoke(focusState: FocusState) {
        // The caller owns this state and reads it. This callback only writes it.
        isButtonFocused1Delegate.value = focusState.isFocused
    }
}
