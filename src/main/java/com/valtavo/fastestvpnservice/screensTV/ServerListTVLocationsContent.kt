package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.customItems.ServerItemTV

class ServerListTVLocationsContent(
    private val items: List<Server>,
    private val navHostController: NavHostController
) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Draws the server at position index as a ServerItemTV, passing its ping and the
        // controller through; positions outside items throw.
        val item = items[index]
        ServerItemTV(item, navHostController = navHostController, item.ping)
    }
}
