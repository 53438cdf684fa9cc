/*
 * Copies each focus change into the shared boolean state. That state is true only while this node
 * itself is focused, not when a child is.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class HomeTVFocusTracker(
    private val isButtonFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        isButtonFocused.value = focusState.isFocused
    }
}
