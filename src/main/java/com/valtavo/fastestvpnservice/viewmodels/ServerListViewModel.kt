package com.valtavo.fastestvpnservice.viewmodels

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.beans.ServerProtocol
import com.valtavo.fastestvpnservice.beans.favListServer
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screensTV.onServerTV

/**
 * The server lists the screens show, read from the stored server data and kept to the servers
 * that offer the stored protocol.
 */
class ServerListViewModel(context: Context) : ViewModel() {
    private val prefHelper = BasePreferenceHelper(context)

    val liveDataGetFavList = MutableLiveData<ArrayList<Server>>()
    val liveDataGetRecommendedServers = MutableLiveData<ArrayList<Server>>()

    // One entry per country, region by region, in the order of the stored server data.
    val liveDataGroupServers = MutableLiveData<ArrayList<ServerData>>()
    val liveDataGetServersGlobal = MutableLiveData<ArrayList<ServerDataGlobal>>()

    val recentlyConnectedServer: ArrayList<Server>?
        get() = prefHelper.recentList

    init {
        setCountryDataTV()
    }

    // Reloads every list from the stored data; the TV's top locations follow the first group.
    fun setCountryDataTV() {
        val protocol = prefHelper.protocol
        val groups = ArrayList<ServerData>()
        prefHelper.serverData.forEach { region ->
            region.servers.orEmpty().filter { offers(it, protocol) }.groupBy { it.country }
                .forEach { (country, servers) -> groups.add(ServerData(country.orEmpty(), ArrayList(servers))) }
        }
        liveDataGroupServers.value = groups
        val global = ArrayList(prefHelper.serversGlobal.map { group ->
            ServerDataGlobal(group.name, group.servers?.filterTo(ArrayList()) { offers(it, protocol) })
        })
        liveDataGetServersGlobal.value = global
        global.firstOrNull()?.servers?.let { onServerTV.onTvServerResponse(it) }
        liveDataGetRecommendedServers.value = prefHelper.recommendedList
        liveDataGetFavList.value = getFavList(true)
    }

    // The favourites; true reads them again from the stored data, otherwise the last read is kept.
    fun getFavList(isRefresh: Boolean = false): ArrayList<Server> {
        if (isRefresh) {
            favListServer = liveDataGroupServers.value.orEmpty()
                .flatMap { it.servers.orEmpty() }
                .filterTo(ArrayList()) { it.isFavourited == true }
        }
        return favListServer
    }

    fun favAndUnFav(server: Server) {
        val favourite = server.isFavourited != true
        server.isFavourited = favourite
        val mark = { servers: List<Server>? ->
            servers?.filter { it.id == server.id }?.forEach { it.isFavourited = favourite }
        }
        prefHelper.serverData = prefHelper.serverData.onEach { mark(it.servers) }
        prefHelper.serversGlobal = prefHelper.serversGlobal.onEach { mark(it.servers) }
        prefHelper.recommendedList = prefHelper.recommendedList.also { mark(it) }
        prefHelper.recentList = prefHelper.recentList.also { mark(it) }
        setCountryDataTV()
    }

    // The drawable for a region tab, and the region's name.
    @SuppressLint("DiscouragedApi")
    fun fetchID(location: String?, context: Context): Pair<Int, String> {
        val id = context.resources.getIdentifier(
            "region_${location.orEmpty().lowercase()}", "drawable", context.packageName
        )
        return Pair(id, location.orEmpty())
    }

    // Most recent first, each server once.
    fun setRecentlyConnectedServer(server: Server) {
        val recent = prefHelper.recentList
        recent.removeAll { it.id == server.id }
        recent.add(0, server)
        prefHelper.recentList = recent
    }

    // A server in the same place as the connected one that offers the protocol.
    fun getFilteredServerByProtocolChanged(
        serverData: ArrayList<ServerData>,
        connectedServer: Server,
        protocol: Protocol
    ): ServerProtocol {
        val server = serverData.flatMap { it.servers.orEmpty() }.firstOrNull {
            it.iso == connectedServer.iso && it.server_name == connectedServer.server_name && offers(it, protocol)
        }
        return ServerProtocol(server != null, server ?: Server())
    }

    // Every server serves the automatic protocol.
    private fun offers(server: Server, protocol: Protocol) = protocol.index == 0 || server.protocol == protocol.title
}
