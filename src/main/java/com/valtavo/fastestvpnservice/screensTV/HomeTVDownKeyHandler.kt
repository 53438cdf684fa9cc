package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed

internal object HomeTVDownKeyHandler : (KeyEvent) -> Boolean {
    // Consumes the Down key press and marks the first bottom bar item as pressed
    override fun invoke(event: KeyEvent): Boolean {
        // Only the KeyDown of Down is consumed; the KeyUp and other keys return false and continue
        // to other handlers.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            isFirstItemPressed.value = true
            return true
        }
        return false
    }
}
