/*
 * Answers true for Left and Right arrow events, on press or release alike, and false for every
 * other key.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal object HomeTVArrowKeyFilter: (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return when (keyEvent.key) {
            Key.DirectionLeft,
            Key.DirectionRight -> true
            else -> false
        }
    }
}
