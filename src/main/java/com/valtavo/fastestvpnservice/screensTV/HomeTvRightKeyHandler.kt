/*
 * Works like the left-key handler but blocks the right arrow, and returns true when a Compose key
 * event has been consumed.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed

object HomeTvRightKeyHandler: (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when {
            // A down-arrow key-down raises the shared isFirstItemPressed flag. A right-arrow
            // key-down is consumed and changes nothing. Every key-up or other key returns false.
            event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
                isFirstItemPressed.value = true
                true
            }

            else -> event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight
        }
    }
}
