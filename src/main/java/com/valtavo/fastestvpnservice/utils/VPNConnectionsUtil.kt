/*
 * Drives one tunnel object through App.backend: startVpn asks for UP, stopVpn for DOWN, and
 * onResumeCallBack reads back whether a tunnel by that name is running. Each path ends in
 * setConnectState, so the preferences and HomeViewModel.isConnect always receive the same value.
 * The stored server only guards startVpn and appears in its log, and no configuration is passed to
 * the backend.
 */
package com.valtavo.fastestvpnservice.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.wireguard.android.backend.Tunnel
import de.blinkt.openvpn.core.App

/**
 * Brings the stored server up with the stored protocol through App.backend and keeps the connect
 * state (0 disconnected, 1 connecting, 2 connected) in the preferences and in the view model.
 */
class VPNConnectionsUtil(
    context: Context,
    private val activity: Activity,
    private val homeViewModel: HomeViewModel
) {
    private val prefHelper = BasePreferenceHelper(context)

    /**
     * The same instance serves both startVpn and stopVpn; onResumeCallBack finds it by its name in
     * runningTunnelNames.
     */
    private val tunnel = object : Tunnel {
        override fun getName() = TUNNEL_NAME

        override fun onStateChange(newState: Tunnel.State) {
            Log.d("VPNConnectionsUtil", "tunnel $newState")
        }
    }

    fun startVpn() {
        // With no stored server nothing is called and the connect state stays as it was.
        val server = prefHelper.connectedServer ?: return
        Log.d("VPNConnectionsUtil", "start ${server.server_name} ${prefHelper.protocol.title}")
        // 1 is written before the blocking call, so observers show connecting until it returns; an
        // exception is taken as DOWN, which ends at 0.
        setConnectState(1)
        val state = try {
            App.backend.setState(tunnel, Tunnel.State.UP, null)
        } catch (e: Exception) {
            Log.e("VPNConnectionsUtil", "start failed", e)
            Tunnel.State.DOWN
        }
        setConnectState(if (state == Tunnel.State.UP) 2 else 0)
    }

    fun stopVpn() {
        try {
            App.backend.setState(tunnel, Tunnel.State.DOWN, null)
        } catch (e: Exception) {
            Log.e("VPNConnectionsUtil", "stop failed", e)
        }
        // Set to 0 even when the call threw.
        setConnectState(0)
    }

    // The tunnel may have changed while the screen was away: read its state back.
    fun onResumeCallBack() {
        val running = App.backend?.runningTunnelNames?.contains(TUNNEL_NAME) == true
        setConnectState(if (running) 2 else 0)
    }

    fun onPauseCallBack() {
        Log.d("VPNConnectionsUtil", "pause, state ${prefHelper.connectState}")
    }

    fun onStopCallBack() {
        Log.d("VPNConnectionsUtil", "stop, state ${prefHelper.connectState}")
    }

    private fun setConnectState(state: Int) {
        prefHelper.connectState = state
        homeViewModel.isConnect.value = state
    }

    companion object {
        private const val TUNNEL_NAME = "vpn"
    }
}
