/*
 * Orders servers by ascending distance, so a list sorted with it puts the nearest server first.
 */
package com.valtavo.fastestvpnservice.activities

import com.valtavo.fastestvpnservice.beans.Server

class ServerDistanceComparator : Comparator<Server> {
    override fun compare(first: Server, second: Server): Int {
        return compareValues(first.distance, second.distance)
    }

}
