/*
 * Consumes certain arrow-key presses from a Compose key listener and reports through its Boolean
 * result whether the event was handled.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed

object HomeTvLeftKeyHandler: (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when {
            // Only key-downs count: down sets the shared isFirstItemPressed flag, and left is
            // swallowed without side effect. Key-ups and all other keys return false.
            event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
                isFirstItemPressed.value = true
                true
            }

            else -> event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft
        }
    }
}
