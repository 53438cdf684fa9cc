/*
 * Builds each position's key by calling key with the index and items[index]; out-of-range indexes
 * throw.
 */
package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTVDedicatedIpKey(
    private val key: (index: Int, item: Server) -> Any,
    private val items: List<Server>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
