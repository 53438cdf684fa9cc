/*
 * Orders servers by ascending server_name using compareValues, under which a null name sorts
 * before any other.
 */
package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server
import kotlin.comparisons.compareValues

class FavoritesSortByComparator: java.util.Comparator<Server> {
    override fun compare(first: Server, second: Server) = compareValues(first.server_name, second.server_name)
}
