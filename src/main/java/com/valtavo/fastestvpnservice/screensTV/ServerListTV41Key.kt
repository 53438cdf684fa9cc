package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTV41Key(
    private val key: (index: Int, item: Server) -> Any,
    private val items: List<Server>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        // Hands the caller's key both the position and its server; a position outside items
        // throws.
        return key.invoke(p1, items[p1])
    }
}
