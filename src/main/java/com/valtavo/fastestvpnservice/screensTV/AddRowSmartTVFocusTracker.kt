/*
 * A (FocusState) -> Unit callback that writes whether the element now has focus into a shared
 * Boolean state.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class AddRowSmartTVFocusTracker(
    private val isButtonFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isButtonFocused.value = focusState.isFocused
    }
}
