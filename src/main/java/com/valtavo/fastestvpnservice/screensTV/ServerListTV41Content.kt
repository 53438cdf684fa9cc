package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItemTV

class ServerListTV41Content(
    private val items: List<Server>,
    private val navHostController: NavHostController
) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // Draws the server at position p2 as a ServerItemTV, passing its ping and the
        // controller through; positions outside items throw.
        val item = items[p2]
        ServerItemTV(item, navHostController = navHostController, item.ping)
    }
}
