/*
 * Shows two TV dialogs as Material3 AlertDialogs, each placing phone home-screen content inside a
 * white Surface with 18dp rounded corners. ShowProtocolDialogTV reads the connected server, the
 * stored protocol and the server data from BasePreferenceHelper. It asks ServerListViewModel for a
 * server that fits the newly selected protocol and passes the titles and lookup result to
 * ProtocolSwitchContent. ShowServerDialogTV hands the connected server straight to
 * HomeScreenServerDialogContent. Both composables extend ColumnScope, so they can only be called
 * from inside a Column.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.AppEnum
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.HomeScreenServerDialogContent
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.ProtocolSwitchContent
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.protocolObj
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlin.jvm.internal.Ref

// TV dialog shown when the selected protocol changes; it looks up a server
// matching the new protocol for the currently connected server.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ShowProtocolDialogTV(
    prefHelper: BasePreferenceHelper,
    wg: VPNConnectionsUtil,
    serverListViewModel: ServerListViewModel
) {
    var isButtonFocused1 by remember { mutableStateOf(false) }
    var isButtonFocused2 by remember { mutableStateOf(false) }

    // The empty onDismissRequest means a back press or outside tap runs no code here, so the
    // dialog stays open until whatever composes it stops doing so. Inside the content, a protocol
    // whose index is 0 is shown by the AppEnum.AUTO_PROTOCOL key instead of its title; for
    // example, index 0 gives the auto key and index 2 gives that protocol's own title. The lookup
    // runs inside the content lambda, so it repeats whenever that content recomposes.
    AlertDialog(
        onDismissRequest = { },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties(),
        content = {
            val connectedServer = prefHelper.getConnectedServer()
            val protocol = prefHelper.getProtocol()
            val oldProtocolTitle =
                if (protocol.index == 0) AppEnum.AUTO_PROTOCOL.key else protocol.title
            val newProtocolTitle =
                if (protocolObj.value.index == 0) AppEnum.AUTO_PROTOCOL.key else protocolObj.value.title
            val serverData = prefHelper.getServerData()
            var server = Server()
            var isServerFound = false
            if (connectedServer != null) {
                // The match is looked up against protocolObj.value, the newly selected protocol,
                // not the stored prefHelper.getProtocol() used for oldProtocolTitle.
                val filteredServerByProtocolChanged =
                    serverListViewModel.getFilteredServerByProtocolChanged(
                        serverData,
                        connectedServer,
                        protocolObj.value
                    )
                // When no connected server exists or the lookup reports nothing found, server
                // stays a fresh Server() and isServerFound stays false. ProtocolSwitchContent
                // therefore always receives a non-null Server, and the flag tells it whether that
                // server is real.
                if (filteredServerByProtocolChanged.isFound) {
                    server = filteredServerByProtocolChanged.server
                    isServerFound = true
                }
            }

            Surface(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = colorResource(id = R.color.white)
            ) {
                // ProtocolSwitchContent returns a composable lambda, and the trailing () invokes
                // it in place. The Ref wrappers are built anew on each recomposition, holding
                // isServerFound and server as computed in this pass.
                ProtocolSwitchContent(
                    oldProtocolTitle,
                    newProtocolTitle,
                    Ref.BooleanRef().apply { element = isServerFound },
                    Ref.ObjectRef<Server>().apply { element = server },
                    prefHelper,
                    wg
                )()
            }
        }
    )
}

// TV dialog for the currently connected server.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ShowServerDialogTV(prefHelper: BasePreferenceHelper, wg: VPNConnectionsUtil) {
    var isButtonFocused1 by remember { mutableStateOf(false) }
    var isButtonFocused2 by remember { mutableStateOf(false) }

    // As in the protocol dialog, dismiss requests are ignored, and the connected server is read
    // from preferences each time the content composes.
    AlertDialog(
        onDismissRequest = { },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties(),
        content = {
            val connectedServer = prefHelper.getConnectedServer()
            val context = LocalContext.current
            Surface(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = colorResource(id = R.color.white)
            ) {
                // connectedServer goes through exactly as getConnectedServer returned it, without
                // the null check that the protocol dialog performs, so any null case is left to
                // HomeScreenServerDialogContent.
                HomeScreenServerDialogContent(connectedServer, prefHelper, wg)
            }
        }
    )
}
