/*
 * Two callback objects drive TV screen state by writing to saved preferences and to shared global
 * values. Server selection depends on the saved connect state: in state 2, picking a different
 * server only raises a confirmation dialog; otherwise the server is saved as recent, connected and
 * current, and the VPN is started. A protocol change is applied only when that protocol is enabled
 * and differs from the saved one. In state 2 the change opens a dialog instead; otherwise the
 * protocol is saved, the current server is moved to a match for the new protocol when one exists,
 * and the list state is rebuilt. The second object copies measured speeds into shared state.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.valtavo.fastestvpnservice.MainActivity
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerProtocol
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.NetworkSpeedCallback
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacksTV
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostControllerGlobal
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDown
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUp
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringDownUnit
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.stringUpUnit
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems

val onServerTV: ServerCallbacksTV = object : ServerCallbacksTV {
    /*Select server */
    @Composable
    override fun onServerSelected(context: Context, homeViewModel: HomeViewModel, onClick: () -> Unit, selected: Boolean,server: Server) {
        // A new helper and preference wrapper are built on every call, so anything kept between
        // calls lives only in the preferences and the global values.
        val utilsTV = VPNConnectionsUtil(context, activityGlobal, homeViewModel)
        val basePreferenceHelper = BasePreferenceHelper(context)
        Log.d("ServerCallbacks", "onServerSelected called! : ${server.server_name}")
        var connectedServer = basePreferenceHelper.connectedServer
        val connectState = basePreferenceHelper.connectState
        if (selected) {
            Log.d("ServerCallbacks", "onServerSelected true!")
            if (connectState == 2) {
                Log.d("ServerCallbacks", "onServerSelected isVPNConnected!")
                // A null saved server gives a null id, which never equals a server id, so the
                // dialog opens; choosing the same server only saves it again without reconnecting.
                if (connectedServer?.id != server.id) {
                    isServerDialog.value = true
                    serverObj.value = server
                } else {
                    basePreferenceHelper.connectedServer = server
                    basePreferenceHelper.serverObject = server
                }
            } else {
                // All three writes finish before startVpn runs.
                serverListViewModelSplash.setRecentlyConnectedServer(server)
                basePreferenceHelper.connectedServer = server
                basePreferenceHelper.serverObject = server
                utilsTV.startVpn()
            }
        } else {
            Log.d("ServerCallbacks", "onServerSelected else")
            // Nothing is written here, so the VPN starts with whichever server is already saved.
            utilsTV.startVpn()
        }
        // This runs on every branch, including the dialog branch, and onClick is always called
        // last.
        MainActivity.selectedServersShown = true
        onClick()
    }

        /* Change Protocols */
    override fun onChangeProtocol(protocol: Protocol, context: Context, serverListViewModel: ServerListViewModel) {

        val pref = BasePreferenceHelper(context)

        // This is set before any check, so the shared protocol value changes even when the
        // protocol is disabled or already in use.
        protocolObj.value = protocol

        var connectedServer: Server?
        var filteredServer: ServerProtocol?
        val connectState = pref.connectState

        if (getEnableProtocols(protocol.title, pref)) {

            Log.d("OnChangeProtocol", "getEnableProtocols yes!")
            // The match is by index, so choosing the saved protocol again changes nothing.
            if (pref.protocol.index != protocol.index) {
                /* For not refresh protocol */

                if (connectState == 2) {
                    /* While connected, ask before switching protocol */
                    navHostControllerGlobal.popBackStack()
                    isProtocolDialog.value = true
                }
                else {

                    // The protocol is saved before the server lookup and the list rebuild.
                    pref.saveProtocol(protocol)
                    connectedServer = pref.connectedServer
                    val mServerData: ArrayList<ServerData> = pref.serverData

                    if(connectedServer != null){
                        filteredServer = serverListViewModel.getFilteredServerByProtocolChanged(
                            mServerData,
                            connectedServer,
                            protocol
                        )
                        // If no server matches the new protocol, serverObject keeps its earlier
                        // value.
                        if (filteredServer.isFound) {
                            pref.serverObject = filteredServer.server
                            connectedServer = pref.serverObject
                        }
                    }

                    // The mutable items are reset before the TV country data is loaded again.
                    initializeMutableItems()
                    serverListViewModelSplash.setCountryDataTV()
                }
            }
        }
    }

    override fun onTvServerResponse(serverList: List<Server>) {
        // A cast does not copy, so locations becomes the same list object that the caller passed
        // in.
        locations = serverList as MutableList<Server>
    }
}

val networkSpeedTV: NetworkSpeedCallback = object : NetworkSpeedCallback {
    override fun setNetworkSpeed(down: Double, up: Double, downUnit: String, upUnit: String) {
        // The raw numbers and their unit strings are stored separately, with no unit conversion
        // here.
        stringDown.value = down
        stringUp.value = up
        stringDownUnit.value = downUnit
        stringUpUnit.value = upUnit

        Log.d("setNetworkSpeed_TV", "Down: ${stringDown.value} Up: ${stringUp.value}")
    }

    override fun onTVNetworkSpeedObtained(data: CharArray) {

        Log.d("TAG", "onTVNetworkSpeedObtained: $data")
    }
}
