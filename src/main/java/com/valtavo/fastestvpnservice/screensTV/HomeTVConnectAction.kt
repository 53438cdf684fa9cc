/*
 * Toggles the VPN from one callback. For any product other than the free one, it first copies the
 * chosen server into the connected-server slot if one is set. It then stops the VPN when the state
 * ref holds 1 or 2. From any other state it starts the VPN, or opens the server list if no server
 * is chosen. Free products return without doing anything.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import kotlin.jvm.internal.Ref

internal class HomeTVConnectAction(
    private val basePreferenceHelper: BasePreferenceHelper,
    private val prefHelper: BasePreferenceHelper,
    private val isConnect: Ref.ObjectRef<Int?>,
    private val vpnConnectionsUtil: VPNConnectionsUtil,
    private val homeViewModel: HomeViewModel,
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val connectedServer = basePreferenceHelper.connectedServer
        val serverObject = basePreferenceHelper.serverObject
        if (prefHelper.product?.identifier != AppEnum.FREE.key) {
            Log.d("isConnect_State_vpn", "else connect button ${isConnect.element}")
            prefHelper.serverObject?.let { selectedServer ->
                Log.d("isConnect_State_vpn", "getServerObject ${selectedServer.server_name}")
                prefHelper.connectedServer = selectedServer
            }
            // States 1 and 2 both stop the VPN, after which the view model's getIp is called
            // again. Null and any other number count as disconnected.
            if (isConnect.element == 2 || isConnect.element == 1) {
                Log.d("isConnect_State_vpn", "stopVPN")
                vpnConnectionsUtil.stopVpn()
                homeViewModel.getIp()
            } else {
                Log.d("isConnect_State_vpn", "Disconnected")
                // With no chosen server, nothing is started: toChangeServer is set false before
                // navigating to the server list. Otherwise the feedback state is reset before
                // startVpn.
                if (basePreferenceHelper.serverObject == null) {

                    Log.d("isConnect_State_vpn", "else ServerListTV")
                    toChangeServer.value = false
                    navHostController.navigate(ScreenTV.ServerListTV.route)
                } else {
                    Log.d("isConnect_State_vpn", "startVpn")
                    prefHelper.setFeedbackState(false)
                    vpnConnectionsUtil.startVpn()
                }

            }
        }
    }
}
