/*
 * Contract for the TV server list: a composable row builder given the server, its selected state
 * and click action; a protocol change routed with ServerListViewModel; and delivery of a server
 * list response.
 */
package com.valtavo.fastestvpnservice.interfaces

import android.content.Context
import androidx.compose.runtime.Composable
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

interface ServerCallbacksTV {
    @Composable
    fun onServerSelected(
        context: Context,
        homeViewModel: HomeViewModel,
        onClick: () -> Unit,
        selected: Boolean,
        server: Server
    )

    fun onChangeProtocol(protocol: Protocol, context: Context, serverListViewModel: ServerListViewModel)

    fun onTvServerResponse(serverList: List<Server>)
}
