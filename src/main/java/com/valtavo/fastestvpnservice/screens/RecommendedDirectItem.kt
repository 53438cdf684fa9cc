/*
 * Draws one list row: looks up the server at the given index and renders it as ServerItem with the
 * shared navigation controller and that server's own ping.
 */
package com.valtavo.fastestvpnservice.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItem

class RecommendedDirectItem(
    private val items: List<Server>,
    private val navHostController: NavHostController
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // The scope argument is ignored; items must cover every index this is called with, or the
        // lookup throws.
        val item = items[index]
        ServerItem(item, navHostController, item.ping)

    }
}
