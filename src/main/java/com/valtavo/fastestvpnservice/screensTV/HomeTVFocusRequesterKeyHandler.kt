/*
 * Moves focus to the given requester on a Down key press. It consumes every key event, whatever
 * the key or type, so none reach other handlers.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class HomeTVFocusRequesterKeyHandler(
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        when (event.key) {
            Key.DirectionDown -> {
                Log.d("test_settings_keys", "DirectionDown")
                // Only the press moves focus; the matching release is consumed but otherwise
                // ignored.
                if (event.type == KeyEventType.KeyDown) {
                    focusRequester.requestFocus()
                }
            }
        }
        return true
    }
}
