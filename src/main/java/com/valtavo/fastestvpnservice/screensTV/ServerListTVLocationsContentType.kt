/*
 * Gives each position in items a null content type, but an out-of-range index throws first.
 */
package com.valtavo.fastestvpnservice.screensTV

import com.valtavo.fastestvpnservice.beans.Server

class ServerListTVLocationsContentType(
    private val items: List<Server>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
