/*
 * Sets the dialog and server-change flags to false and reloads the selected server, protocol and
 * list-order flag from the preferences; activityGlobal must already be set, since it is the
 * context read here.
 */
package com.valtavo.fastestvpnservice.views

import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.isAlphabetList
import com.valtavo.fastestvpnservice.screensTV.activityGlobal
import com.valtavo.fastestvpnservice.screensTV.isProtocolDialog

// Resets the shared screen state from the stored preferences.
fun initializeMutableItems() {
    val prefHelper = BasePreferenceHelper(activityGlobal)
    isServerDialog.value = false
    isProtocolDialog.value = false
    toChangeServer.value = false
    // No stored server gives an empty Server, so serverObj never holds null.
    serverObj.value = prefHelper.serverObject ?: Server()
    protocolObj.value = prefHelper.protocol
    // Any stored filter other than the first entry of filterList turns isAlphabetList on.
    isAlphabetList.value = prefHelper.filterList != filterList[0]
}
