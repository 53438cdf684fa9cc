/*
 * A shared no-argument callback whose invoke returns at once, doing nothing.
 */
package com.valtavo.fastestvpnservice.screensTV

internal object HomeTVEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
