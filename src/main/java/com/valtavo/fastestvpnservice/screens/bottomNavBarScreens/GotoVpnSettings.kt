/*
 * Callable that opens the VPN settings screen through gotoVPNSettings, using the context it holds.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.os.Build

class GotoVpnSettings(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Below Android O (API 26) the call does nothing, so tapping it on older devices has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gotoVPNSettings(context)
        }
    }
}
