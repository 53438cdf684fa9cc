/*
 * Runs the phone's home screen and the dialogs that switch server or protocol. Home builds the
 * preference helper, the HomeViewModel and a VPNConnectionsUtil, then publishes the shared view
 * models that other screens import. Its display follows the connect state stored in preferences: 0
 * means disconnected, 1 connecting and 2 connected. Top-level MutableStates decide which dialog is
 * shown: isServerDialog, isProtocolDialog and isLaunched. The confirm handlers close their dialog,
 * stop the VPN, write the new choice to preferences and then start the VPN again.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.interfaces.ServerCallbacksTV
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screensTV.isProtocolDialog
import com.valtavo.fastestvpnservice.screensTV.onServerTV
import com.valtavo.fastestvpnservice.screensTV.splashViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems
import kotlin.jvm.internal.Ref

// Shared state of the home screens: the switch dialog and its target, the protocol being chosen,
// the home navigation and the last network speed.
var isServerDialog: MutableState<Boolean> = mutableStateOf(false)
/**
 * onConfirmClick reads serverObj when the button is tapped, not when its lambda is built. Whatever
 * was stored here last before the tap is the server that gets used.
 */
var serverObj: MutableState<Server> = mutableStateOf(Server())
/**
 * Home reads this title as the new protocol while isProtocolDialog is true. ProtocolConfirmClick
 * saves it only when the user confirms.
 */
var protocolObj: MutableState<Protocol> = mutableStateOf(Protocol())
/**
 * Reading this before Home has composed throws UninitializedPropertyAccessException. Home assigns
 * it again on every recomposition.
 */
lateinit var navHostControllerGlobal: NavHostController
var stringDown: MutableState<Double> = mutableStateOf(0.0)
var stringUp: MutableState<Double> = mutableStateOf(0.0)
var stringDownUnit: MutableState<String> = mutableStateOf("")
var stringUpUnit: MutableState<String> = mutableStateOf("")

// Set when the app starts; the home screen then shows the launch dialog once.
val isLaunched: MutableState<Boolean> = mutableStateOf(false)

// Picking a server on the phone does what it does on the TV.
val onServer: ServerCallbacksTV get() = onServerTV

/**
 * Also used as the dialog's dismiss handler, so tapping outside acts like Cancel. serverObj stays
 * set, but the VPN is left alone.
 */
val onCancelClick: () -> Unit = { isServerDialog.value = false }

// Switches to serverObj: stop, store, start.
fun onConfirmClick(prefHelper: BasePreferenceHelper, wg: VPNConnectionsUtil): () -> Unit = {
    isServerDialog.value = false
    wg.stopVpn()
    prefHelper.connectedServer = serverObj.value
    prefHelper.serverObject = serverObj.value
    wg.startVpn()
}

/**
 * This is an object, so every dismiss and cancel shares one instance. It closes the dialog without
 * saving protocolObj.
 */
internal object ProtocolCancelClick : () -> Unit {
    override fun invoke() {
        isProtocolDialog.value = false
    }
}

// Stores the protocol chosen in protocolObj, moves to the server found for it and reconnects.
internal class ProtocolConfirmClick(
    private val isServerFound: Ref.BooleanRef,
    private val desiredServer: Ref.ObjectRef<Server>,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil
) : () -> Unit {
    /**
     * The preference writes and list refresh happen after stopVpn. startVpn is the very last step.
     */
    override fun invoke() {
        isProtocolDialog.value = false
        wg.stopVpn()
        prefHelper.saveProtocol(protocolObj.value)
        // When no server matched the new protocol, only the protocol is saved. The stored server
        // and connected server stay as they were.
        if (isServerFound.element) {
            prefHelper.serverObject = desiredServer.element
            prefHelper.connectedServer = desiredServer.element
        }
        // These two calls run after the protocol is saved and before the VPN restarts.
        initializeMutableItems()
        serverListViewModelSplash.setCountryDataTV()
        wg.startVpn()
    }
}

/**
 * Button label for the dialogs, drawn as white text. It is a RowScope lambda because button
 * content is laid out in a row.
 */
internal val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("CANCEL", color = Color.White) }

internal val confirmButtonLabel: @Composable RowScope.() -> Unit = { Text("YES", color = Color.White) }

/**
 * Takes a ColumnScope so that align(Alignment.CenterHorizontally), which exists only on
 * ColumnScope, can be called on the texts and the button.
 */
@Composable
fun LaunchDialog(scope: ColumnScope, onDone: () -> Unit, context: Context, activity: ComponentActivity) {
    with(scope) {
        Text(
            text = "Welcome",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 24.dp).align(Alignment.CenterHorizontally)
        )
        Text(
            text = "Tap Connect to secure your connection.",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally)
        )
        // onDone is the only action this content offers. The caller decides what closing the
        // dialog means.
        Button(onClick = onDone, modifier = Modifier.padding(bottom = 16.dp).align(Alignment.CenterHorizontally)) {
            Text("OK")
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Home(navHostController: NavHostController, activity: ComponentActivity) {
    val context = LocalContext.current
    // A new helper is created on every recomposition. Values read through it reflect the
    // preferences at that moment.
    val prefHelper = BasePreferenceHelper(context)
    val scope = rememberCoroutineScope()
    // The viewModel initializer runs only the first time for this ViewModelStoreOwner. Later
    // compositions get the same model, which keeps the context and scope from that first call.
    val model: HomeViewModel = viewModel { HomeViewModel(context, scope) }
    // A new VPNConnectionsUtil is built on every recomposition around the same model. The click
    // handlers use whichever instance was current when they were composed.
    val wg = VPNConnectionsUtil(context, activity, model)
    navHostControllerGlobal = navHostController

    // The home screen is where the phone starts signed in: it creates the shared view models and
    // loads the server data, as the TV splash does.
    splashViewModelSplash = viewModel { SplashViewModel(context) }
    // viewModel returns the same instance for each recomposition, so these globals are reassigned
    // the same object each time.
    serverListViewModelSplash = viewModel { ServerListViewModel(context) }
    // Built after the other two because it receives both. Moving it above them would hand it the
    // values those globals held before.
    searchListViewModelSplash = viewModel {
        SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
    }
    // Keyed on Unit, so it runs once when Home enters composition and not on later recompositions.
    // The three calls start in this order.
    LaunchedEffect(Unit) {
        wg.onResumeCallBack()
        splashViewModelSplash.serverDataApi()
        model.getIp()
    }

    // The value is thrown away. Observing it subscribes Home, so each change of isConnect
    // recomposes the screen, which then reads connectState from preferences again.
    model.isConnect.observeAsState().value
    // A snapshot of the stored state, wrapped so HomeMapBackground and the texts below share one
    // holder during this composition.
    val isConnect = Ref.ObjectRef<Int>().apply { element = prefHelper.connectState }
    val connectedServer = prefHelper.connectedServer
    val serverObject = prefHelper.serverObject

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        HomeMapBackground(isConnect)()
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = context.getString(
                    when (isConnect.element) {
                        // Any value other than 2 or 1, including 0, shows the disconnected text.
                        2 -> R.string.connected
                        1 -> R.string.connecting
                        else -> R.string.disconnected
                    }
                ),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge
            )
            // Only state 0 connects. Any other state, including 1 (connecting), makes the button
            // disconnect. For example, a tap while the state is 1 calls stopVpn and then getIp.
            Button(
                onClick = {
                    // With no server chosen yet, the server list opens instead.
                    if (isConnect.element == 0) {
                        if (serverObject == null) {
                            navHostController.navigate(Screen.ServerList.route)
                        } else {
                            // The chosen server becomes the connected server before startVpn is
                            // called.
                            prefHelper.connectedServer = serverObject
                            wg.startVpn()
                        }
                    } else {
                        wg.stopVpn()
                        // The IP is fetched again after stopping, so the model can report the
                        // address without the tunnel.
                        model.getIp()
                    }
                },
                modifier = Modifier.padding(top = 16.dp).fillMaxWidth()
            ) {
                Text(if (isConnect.element == 0) "Connect" else "Disconnect")
            }
            // With no stored server this shows the select_location string. Tapping the text opens
            // the server list either way.
            Text(
                text = serverObject?.server_name ?: context.getString(R.string.select_location),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable { navHostController.navigate(Screen.ServerList.route) }
            )
            Text(
                text = "Settings",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable { navHostController.navigate(BottomBarScreen.Settings.route) }
            )
        }
    }

    if (isServerDialog.value) {
        // connectedServer was read once, earlier in this composition. The dialog content gets that
        // snapshot.
        AlertDialog(onDismissRequest = onCancelClick) {
            HomeScreenServerDialogContent(connectedServer, prefHelper, wg)
        }
    }
    if (isProtocolDialog.value) {
        // Captured before the dialog draws, so the old title comes from preferences and the new
        // one from protocolObj.
        val oldProtocol = prefHelper.protocol
        // With no connected server, found is null. isFound then becomes false and the server
        // becomes an empty Server(), so confirming saves only the protocol.
        val found = connectedServer?.let {
            serverListViewModelSplash.getFilteredServerByProtocolChanged(prefHelper.serverData, it, protocolObj.value)
        }
        // Dismissing the dialog goes through the same object as Cancel.
        AlertDialog(onDismissRequest = ProtocolCancelClick) {
            ProtocolSwitchContent(
                oldProtocol.title,
                protocolObj.value.title,
                Ref.BooleanRef().apply { element = found?.isFound == true },
                Ref.ObjectRef<Server>().apply { element = found?.server ?: Server() },
                prefHelper,
                wg
            )()
        }
    }
    // The dialog stays visible while isLaunched is true. LaunchDialogContent gets this Column's
    // scope for its alignment.
    if (isLaunched.value) {
        AlertDialog(onDismissRequest = ClearLaunched(isLaunched)) {
            Column(modifier = Modifier.background(MaterialTheme.colorScheme.onBackground)) {
                LaunchDialogContent(this, isLaunched, context, activity)()
            }
        }
    }
}
