package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Mirrors focus into isButtonFocused so the button can restyle; true only while this element holds
 * focus.
 */
internal class AddRowSmartTVFocusLambda(
    private val isButtonFocused: MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        isButtonFocused.value = it.isFocused
    }
}
