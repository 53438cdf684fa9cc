/*
 * A second no-op callback that behaves the same as HomeTVEmptyAction.
 */
package com.valtavo.fastestvpnservice.screensTV

internal object HomeTVNestedEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
