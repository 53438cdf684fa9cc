package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.beans.Server
import kotlin.comparisons.compareValues

/**
 * Counts 9 and 3 sort as 9 then 3; ties keep their order under a stable sort.
 */
class RecommendedSortByDescendingComparator: java.util.Comparator<Server> {
    // Arguments are swapped so that servers with more connections come first.
    override fun compare(first: Server, second: Server) = compareValues(second.connection_count, first.connection_count)
}
