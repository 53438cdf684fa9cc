package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTV42DefaultKey(
    private val items: List<Server>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Indexing first makes a bad position throw before null is returned.
        items[p1]
        return null
    }
}
