/*
 * Draws the TV home screen and drives connect, disconnect and connection feedback from it. The
 * connect state is read from preferences as 0 (disconnected), 1 (connecting) or 2 (connected).
 * HomeTV publishes its activity and nav controller to globals, obtains its view models and hooks
 * lifecycle events, so each resume refreshes the IP and revalidates the stored credentials; a
 * failed check logs the user out. On its first composition it spreads the server categories into
 * shared lists and enable flags. The layout is a map area with the power button above a lower area
 * showing smart connect and server selection when not connected, or a feedback bar when connected.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PowerSettingsNew
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.ripple
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isFirstItemFocused
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.navigation.isHomeScreenPressed
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.isServerDialog
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostControllerGlobal
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.serverObj
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.ui.theme.customTypography
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.views.initializeMutableItems
import com.wireguard.android.backend.GoBackend
import de.blinkt.openvpn.core.App
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * settingsNavHostController is used only for the logout jump to the login route, while
 * navHostController drives navigation to the server list and is also published globally for code
 * outside this composable.
 */
@Composable
fun HomeTV(
    navHostController: NavHostController,
    settingsNavHostController: NavHostController,
    activity: ComponentActivity,
) {
    // Both globals are reassigned on every recomposition, so readers elsewhere see the latest
    // activity and controller; ON_RESUME reassigns the controller as well.
    activityGlobal = activity
    navHostControllerGlobal = navHostController

    val context = LocalContext.current

    val sp = BasePreferenceHelper(context)
    val prefHelper = BasePreferenceHelper(context)

    // HomeViewModel built with the composition's coroutine scope
    val scope = rememberCoroutineScope()
    // The factory lambda only runs when no HomeViewModel exists for this owner yet. A later
    // composition reuses the stored model.
    val model: HomeViewModel = viewModel {
        HomeViewModel(context, scope)
    }

    // Observing model.isConnect keeps HomeTV subscribed, so a change there triggers recomposition,
    // but the value used for drawing is then replaced by the connect state stored in preferences.
    var isConnect: Int? = model.isConnect.observeAsState().value
    isConnect = sp.getConnectState()

    // connectButtonFocusRequester is the power button's handle, used when the home tab is pressed;
    // belowConnectButtonFocusRequester is where d-pad down from the power button goes.
    val connectButtonFocusRequester = remember { FocusRequester() }
    val belowConnectButtonFocusRequester = remember { FocusRequester() }
    val focusRequester3 = remember { FocusRequester() }
    // Drives the power button's border colour; written by onFocusChanged on the button.
    var isConnectButtonFocused by remember { mutableStateOf(false) }
    // Not wrapped in remember, so each recomposition constructs a new VPNConnectionsUtil bound to
    // this context, activity and model.
    val vpnConnectionUtils =
        VPNConnectionsUtil(context, activity, model)

    // serverListViewModelSplash is a shared global; it is assigned here only when no earlier
    // screen has initialised it, and viewModel scopes the instance to the current owner.
    if (!isServerModelInitialized()) {
        serverListViewModelSplash = viewModel {
            ServerListViewModel(context)
        }
    }

    // Each lifecycle event of the owner is routed here; resume does the refresh work, while pause,
    // stop and destroy only forward to the connection helper.
    OnLifecycleEvent { _, event ->
        when (event) {
            // On resume the controller global is reset, the VPN backend is checked, the helper's
            // resume callback runs, the IP lookup is started and the stored login is sent for
            // validation; the result arrives through liveDataValidate below.
            Lifecycle.Event.ON_RESUME -> {
                Log.d("test_home_resume", "ON_RESUME: Home Screen!")
                navHostControllerGlobal = navHostController
                // Reading runningTunnelNames serves as a probe only; if it throws, a new GoBackend
                // is built with this context and installed as the app backend before the resume
                // callback uses it.
                try {
                    App.backend?.runningTunnelNames
                } catch (_: Exception) {
                    App.setBackend(GoBackend(context))
                    App.backend = App.getBackend()
                }
                vpnConnectionUtils.onResumeCallBack()
                model.getIp()
                val user = prefHelper.getUser()
                // email.toString() on a missing user or email produces the text "null", and the
                // same holds for a missing password, so validation still runs with those strings.
                model.validatePassword(
                    user?.userinfo?.email.toString(),
                    prefHelper.getPassword().toString(),
                    "TV",
                    Build.VERSION.RELEASE
                )
            }

            Lifecycle.Event.ON_PAUSE -> {
                Log.d("test_home_resume", "ON_PAUSE: Home Screen!")
                vpnConnectionUtils.onPauseCallBack()
            }

            Lifecycle.Event.ON_STOP -> {
                Log.d("test_home_resume", "ON_STOP: Home Screen!")
                vpnConnectionUtils.onStopCallBack()
            }

            // Destroy reuses the same pause callback that ON_PAUSE calls.
            Lifecycle.Event.ON_DESTROY -> {
                Log.d("test_home_resume", "ON_DESTROY: Home Screen!")
                vpnConnectionUtils.onPauseCallBack()
            }

            else -> {
                Log.d("test_home_resume", "else: Home Screen!")
            }
        }
    }

    // A validation result with status false wipes the stored session and shows the login screen;
    // any result, true or false, is consumed here.
    model.liveDataValidate.observeAsState().value?.let {
        Log.d("test_api_validate", "home => ${it.status} ${it.message}")
        if (!it.status) {
            sp.setLoggedInState(false)
            sp.clearAllData()
            initializeMutableItems()
            // The current entry on the settings controller is popped first, so the login route
            // replaces it rather than stacking above it.
            settingsNavHostController.popBackStack()
            settingsNavHostController.navigate(ScreenTV.LoginTV.route)
        }
        // Resetting the LiveData to null stops the same result from being handled again on the
        // next recomposition.
        model._mutableLiveDataValidate.value = null
    }

    // The flag is cleared in the same composition that launches the effect, so each press of the
    // home tab requests focus on the power button once.
    if (isHomeScreenPressed.value) {
        LaunchedEffect(Unit) {
            connectButtonFocusRequester.requestFocus()
        }
        isHomeScreenPressed.value = false
    }

    // Remembered, so the category split below runs on the first composition of this HomeTV
    // instance and not on later recompositions.
    var isLaunched by remember { mutableStateOf(true) }

    // Whatever list the global LiveData holds at that first composition is used; if it is still
    // null the loop does nothing and the flag is cleared anyway.
    if (isLaunched) {
        Log.d("test_lingual_splash", "isLaunched - true")
        val serverList = serverListViewModelSplash.liveDataGetServersGlobal
            .observeAsState().value

        Log.d("test_serverlist_tv", "$serverList = ${serverList?.size}")
        // Category names are matched by position. With five entries, index 1 maps to "Dedicated
        // IP" and index 4 to "P2P"; with four entries, index 1 maps to "Streaming" and index 3 to
        // "P2P".
        val names = if (serverList != null && serverList.size == 5) listOf(
            "Servers",
            "Dedicated IP",
            "Streaming",
            "D-VPN",
            "P2P"
        ) else listOf(
            "Servers",
            "Streaming",
            "D-VPN",
            "P2P"
        )

        Log.d("test_lingual_splash", "${names.size} , $names")
        Log.d(
            "test_lingual_splash",
            "${isLocationsEnabled.value} ${isDedicatedIpEnabled.value} ${isStreamingEnabled.value} ${isDvpnEnabled.value} ${isP2pEnabled.value}"
        )

        // Each category's servers go into its shared list (locations, dedicatedIP, streaming,
        // dvpn, p2p), and its enable flag is raised when that list is non-empty.
        serverList?.forEachIndexed { index, serverDataGlobal ->
            when (names[index]) {
                "Servers" -> {
                    Log.d("test_serverlist_tv", "Inside ${serverDataGlobal?.name}")
                    // let assigns only when the category's servers are non-null. The enable flags
                    // are only ever set to true here, never cleared, so an empty category keeps
                    // whatever flag it had before.
                    serverDataGlobal?.servers?.let { locations = it }
                    if (locations.size > 0) isLocationsEnabled.value = true
                }

                "Dedicated IP" -> {
                    Log.d("test_serverlist_tv", "Inside ${serverDataGlobal?.name}")
                    serverDataGlobal?.servers?.let { dedicatedIP = it }
                    if (dedicatedIP.size > 0) isDedicatedIpEnabled.value = true
                }

                "Streaming" -> {
                    Log.d("test_serverlist_tv", "Inside ${serverDataGlobal?.name}")
                    serverDataGlobal?.servers?.let { streaming = it }
                    if (streaming.size > 0) isStreamingEnabled.value = true
                }

                "D-VPN" -> {
                    Log.d("test_serverlist_tv", "Inside ${serverDataGlobal?.name}")
                    serverDataGlobal?.servers?.let { dvpn = it }
                    if (dvpn.size > 0) isDvpnEnabled.value = true
                }

                "P2P" -> {
                    Log.d("test_serverlist_tv", "Inside ${serverDataGlobal?.name}")
                    serverDataGlobal?.servers?.let { p2p = it }
                    if (p2p.size > 0) isP2pEnabled.value = true
                }
            }
        }
        // Clearing the flag triggers one more recomposition, which skips this block from then on.
        isLaunched = false
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The server and protocol dialogs are driven by shared flags that other composables set;
        // they are composed ahead of the main layout in this column.
        if (isServerDialog.value) {
            ShowServerDialogTV(sp, vpnConnectionUtils)
        }

        // Before the protocol dialog is shown, the shared first-item flags are raised on every
        // composition while it is open.
        if (isProtocolDialog.value) {
            isFirstItemPressed.value = true
            isFirstItemFocused.value = true
            ShowProtocolDialogTV(sp, vpnConnectionUtils, serverListViewModelSplash)
        }

        // The top section takes 0.6 of the column's height and the bottom Box takes 0.4, the split
        // of the remaining space given by the two weights.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .weight(.6f)
                .background(Color.Transparent)
        ) {
            val (map, connectButton) = createRefs()
            // The map box fills the area above a guideline at 70% of the top section's height,
            // and the power button is centred on that guideline.
            val topGuideline = createGuidelineFromTop(0.7f)

            Box(
                modifier = Modifier.constrainAs(map, HomeTVGuidelineConstraint(topGuideline))
                    .background(Color.Transparent)
            ) {
                // The background image follows the connect state: the blue painter only when
                // connected (2), the pink one for 0, 1 or any other value.
                Image(
                    painter = if (isConnect == 2)
                        blueBackgroundTV() else pinkBackgroundTV(),
                    contentDescription = "Background Color",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(top = 0.dp)
                )
                // The map overlay is faint in dark theme (alpha 0.1) and stronger in light theme
                // (alpha 0.6).
                Image(
                    painter = painterResource(R.drawable.map_home3x),
                    contentDescription = "Home Map",
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 0.dp)
                        .alpha(if (isDarkTheme.value) .1f else .6f)
                )
                // Bottom padding of 85.dp keeps the IP, location and status text above the power
                // button, which is centred on the guideline near the bottom of this box.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(bottom = 85.dp)
                        .background(Color.Transparent),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // The connected server and the IP info are read from preferences on each
                    // recomposition of this column.
                    val connectedServer: Server? = sp.getConnectedServer()
                    val ipinfo = sp.getIpinfo()
                    // The ip value itself is not drawn, but observing the model's IP LiveData
                    // makes this section recompose when a new lookup arrives.
                    val ip =
                        model.mutableLiveDataIpInfo.observeAsState().value?.query
                    // When not connected the stored IP query is shown; when connected the server's
                    // ip is shown. Its toString() never returns null, so the empty-string fallback
                    // only takes effect in the disconnected branch.
                    AddText(
                        "IP ${
                            (if (isConnect != 2) ipinfo?.query else connectedServer?.ip.toString())
                                ?: ""
                        }",
                        textSize = 18.sp,
                        color = MaterialTheme.colorScheme.primary,
                        textStyle = MaterialTheme.typography.customTypography.headlineLarge.copy(
                            fontSize = 18.sp
                        )
                    )
                    Row(
                        modifier = Modifier
                            .background(Color.Transparent)
                            .padding(top = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Not connected shows the location from the IP lookup; connected shows the
                        // saved server's name and country, each with a country flag.
                        if (isConnect != 2) {
                            val resId =
                                Utils.getDrawable(context, ipinfo?.countryCode)
                            Log.d("image_logo", "$resId ${ipinfo?.countryCode}")
                            // A resource id of 0 is treated as no matching flag drawable, and the
                            // image is left out rather than passed to painterResource.
                            if (resId != 0) {
                                Image(
                                    painter = painterResource(resId),
                                    contentDescription = "Server",
                                    modifier = Modifier
                                        .padding(end = 6.dp)
                                        .size(15.dp)
                                        .clip(shape = CircleShape)
                                        .paint(
                                            painter = painterResource(resId),
                                            contentScale = ContentScale.FillBounds
                                        )
                                )
                            }
                            AddText(
                                "${ipinfo?.city ?: ""}, ${ipinfo?.country ?: ""}",
                                textSize = 16.sp,
                                color = MaterialTheme.colorScheme.primary,
                                isTablet = isTablet()
                            )
                        } else {
                            val resId =
                                Utils.getDrawable(context, connectedServer?.iso)
                            if (resId != 0) {
                                Image(
                                    painter = painterResource(resId),
                                    contentDescription = "Country",
                                    modifier = Modifier
                                        .padding(end = 6.dp)
                                        .size(15.dp)
                                        .clip(shape = CircleShape)
                                        .paint(
                                            painter = painterResource(resId),
                                            contentScale = ContentScale.FillBounds
                                        )
                                )
                            }
                            AddText(
                                "${connectedServer?.server_name ?: ""}, ${connectedServer?.country ?: ""}",
                                textSize = 16.sp,
                                color = MaterialTheme.colorScheme.primary,
                                isTablet = isTablet()
                            )
                        }
                    }
                    // Status label per connect state: 0 disconnected, 1 connecting, 2 connected in
                    // a different colour; any other value shows no label.
                    when (isConnect) {
                        0 -> {
                            AddText(
                                context.getString(R.string.disconnected),
                                textSize = 18.sp,
                                color = MaterialTheme.colorScheme.surfaceTint,
                                textStyle = MaterialTheme.typography.customTypography.displaySmall.copy(
                                    fontSize = 18.sp
                                )
                            )
                        }

                        1 -> {
                            AddText(
                                context.getString(R.string.connecting),
                                textSize = 18.sp,
                                color = MaterialTheme.colorScheme.surfaceTint,
                                textStyle = MaterialTheme.typography.customTypography.displaySmall.copy(
                                    fontSize = 18.sp
                                )
                            )
                        }

                        2 -> {
                            AddText(
                                context.getString(R.string.connected),
                                textSize = 18.sp,
                                color = MaterialTheme.colorScheme.surfaceContainerHigh,
                                textStyle = MaterialTheme.typography.customTypography.displaySmall.copy(
                                    fontSize = 18.sp
                                )
                            )
                        }

                        else -> {}
                    }
                }
            }

            Box(
                modifier = Modifier
                    .constrainAs(connectButton, HomeTVFirstItemConstraint(topGuideline, map))
                    .background(Color.Transparent)
            ) {
                // Border colour of the power button: dark blue-grey when focused while connected,
                // maroon when focused otherwise, transparent when not focused.
                val focusedColor: Color =
                    if (isConnectButtonFocused && isConnect == 2) colorResource(R.color.dark_blue_gray_text)
                    else if (isConnectButtonFocused) colorResource(R.color.maroon_text) else colorResource(
                        R.color.transparent
                    )
                // The click action is built by HomeTVConnectAction from the connect state boxed in
                // a Ref at this composition; a later state change builds a new box on the next
                // recomposition.
                IconButton(
                    onClick = {
                    },
                    modifier = Modifier
                        .padding(bottom = 0.dp)
                        .size(150.dp)
                        .onKeyEvent {
                            // D-pad down is consumed here and sends focus to
                            // belowConnectButtonFocusRequester. That requester is attached to the
                            // thumb-up icon, which only exists while connected. In the other
                            // states it is passed into AddRowSmartTV.
                            if (it.key == Key.DirectionDown && it.type == KeyEventType.KeyDown) {
                                belowConnectButtonFocusRequester.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        .focusRequester(connectButtonFocusRequester)
                        .background(Color.Transparent)
                        .onFocusChanged { isConnectButtonFocused = it.isFocused }
                        .clickable(
                            onClick = HomeTVConnectAction(
                                sp,
                                prefHelper,
                                Ref.ObjectRef<Int?>().apply { element = isConnect },
                                vpnConnectionUtils,
                                model,
                                navHostController
                            )
                        )
                        .focusable()
                ) {
                    // The content description switches between Disconnect and Connect with the
                    // state, and the border is drawn on the icon, which fills the 150.dp button.
                    Icon(
                        imageVector = Icons.Outlined.PowerSettingsNew,
                        contentDescription = if (isConnect == 2) "Disconnect" else "Connect",
                        modifier = Modifier
                            .fillMaxSize()
                            .border(2.dp, focusedColor, CircleShape)
                    )
                }
            }

        }
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .weight(.4f)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center
            ) {
                // Below the map, the layout depends on the state: connected shows the feedback
                // bar; every other state shows the smart connect card and the server selector.
                if (isConnect != 2) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .padding(horizontal = 0.dp)
                            .padding(vertical = 2.dp)
                            .height(90.dp)
                            .border(
                                BorderStroke(2.dp, MaterialTheme.colorScheme.onBackground),
                                RoundedCornerShape(28.dp)
                            )
                            .background(
                                MaterialTheme.colorScheme.onBackground,
                                RoundedCornerShape(28.dp)
                            )
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // AddRowSmartTV receives belowConnectButtonFocusRequester, which is where
                        // d-pad down from the power button lands while not connected.
                        AddRowSmartTV(
                            navHostController,
                            sp,
                            context,
                            isTablet(),
                            belowConnectButtonFocusRequester,
                            model
                        )
                        // The server used by Smart Connect is chosen on each recomposition from
                        // the stored smart-connect mode, compared against the entries of
                        // smartConnect.
                        var smartServer = sp.getSmartServerObject()
                        val recommendedServerObject = sp.getRecommendedServerObject()
                        val smartList = sp.getSmartList()
                        var isSmartButtonFocused by remember { mutableStateOf(false) }

                        // Mode smartConnect[0] always uses the recommended server. Modes [1] and
                        // [2] prefer the stored smart server and fall back to the recommended one
                        // when none is stored. Any other mode keeps the stored smart server, which
                        // may be null.
                        if (smartList == smartConnect[0]) {
                            smartServer = sp.getRecommendedServerObject()
                        } else if (smartList == smartConnect[1]) {
                            smartServer = sp.getSmartServerObject() ?: recommendedServerObject
                        } else if (smartList == smartConnect[2]) {
                            smartServer = sp.getSmartServerObject() ?: recommendedServerObject
                        }

                        // The focused colour is primary whether or not connected; unfocused uses
                        // blue_text.
                        val smartButtonColor: Color =
                            if (isSmartButtonFocused && isConnect == 2) MaterialTheme.colorScheme.primary
                            else if (isSmartButtonFocused) MaterialTheme.colorScheme.primary
                            else colorResource(R.color.blue_text)

                        // Clicks are handled by the clickable modifier below, which uses isConnect
                        // and smartServer as captured in this composition.
                        Button(
                            onClick = {
                            },
                            modifier = Modifier
                                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 6.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    MaterialTheme.colorScheme.onBackground,
                                    RoundedCornerShape(16.dp)
                                )
                                .border(2.dp, smartButtonColor, RoundedCornerShape(16.dp))
                                .onFocusChanged { isSmartButtonFocused = it.isFocused }
                                .onKeyEvent { false }
                                .clickable {
                                    Log.d("test_button", "onClick Smart Connect ${smartServer?.server_name}")
                                    // The chosen server is saved as the smart server before any
                                    // branch runs, so it is stored even when the click ends in a
                                    // stop or a dialog.
                                    sp.setSmartServerObject(smartServer)
                                    if (isConnect == 2) {
                                        Log.d("isConnect_State_vpn", "stopVPN")
                                        val connectedServer = sp.getConnectedServer()
                                        Log.d(
                                            "test_conn_ser_obj",
                                            "smart => ${connectedServer?.server_name} ${smartServer?.server_name}"
                                        )
                                        // While connected, a different server id opens the server
                                        // dialog with the smart server placed in serverObj; the
                                        // same id stops the VPN. Two null ids count as equal and
                                        // lead to a stop.
                                        if (connectedServer?.id != smartServer?.id) {
                                            isServerDialog.value = true
                                            smartServer?.let { serverObj.value = it }
                                        } else {
                                            vpnConnectionUtils.stopVpn()
                                        }
                                    } else if (isConnect == 1) {
                                        // A click while connecting cancels the attempt by stopping
                                        // the VPN.
                                        vpnConnectionUtils.stopVpn()
                                    } else if (isConnect == 0) {
                                        Log.d("isConnect_State_vpn", "startVPN")
                                        // From disconnected, the server is saved as the connected
                                        // server and added to the recent list before startVpn, so
                                        // the connection helper can read it back from preferences;
                                        // a null smart server is still saved but not added to the
                                        // recent list.
                                        sp.setConnectedServer(smartServer)
                                        smartServer?.let {
                                            serverListViewModelSplash.setRecentlyConnectedServer(it)
                                        }
                                        vpnConnectionUtils.startVpn()
                                    }
                                }
                                .fillMaxWidth()
                                .height(35.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(
                                contentColor = colorResource(R.color.white),
                                containerColor = colorResource(R.color.blue_text)
                            )
                        ) {
                            Text(
                                text = context.getString(R.string.smart_connect),
                                style = MaterialTheme.typography.customTypography.labelLarge.copy(
                                    fontSize = 16.sp,
                                    lineHeight = 0.sp
                                ),
                                modifier = Modifier.background(Color.Transparent)
                            )
                        }
                    }

                    // The selector's border turns primary when focused and stays onBackground
                    // otherwise.
                    var isLayoutFocused by remember { mutableStateOf(false) }
                    val selectServerColor: Color =
                        if (isLayoutFocused && isConnect == 2) MaterialTheme.colorScheme.primary
                        else if (isLayoutFocused) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onBackground

                    // The selector box is made focusable itself and has no ripple (indication
                    // null), so its border colour is the only focus cue.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .padding(horizontal = 0.dp, vertical = 2.dp)
                            .padding(top = 10.dp)
                            .height(50.dp)
                            .onKeyEvent { false }
                            .onFocusChanged { isLayoutFocused = it.isFocused }
                            .focusable()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // toChangeServer is cleared before opening the server list, and
                                // that screen reads it through the shared state.
                                toChangeServer.value = false
                                navHostController.navigate(ScreenTV.ServerListTV.route)
                            }
                            .border(
                                BorderStroke(2.dp, selectServerColor),
                                RoundedCornerShape(28.dp)
                            )
                            .background(
                                MaterialTheme.colorScheme.onBackground,
                                RoundedCornerShape(28.dp)
                            )
                            .align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        AddRowSelectServerTV(navHostController, isTablet())
                    }
                } else {
                    // Feedback state is seeded from preferences and the App flags, so an answer
                    // already given stays shown after this section leaves and re-enters
                    // composition.
                    var isFeedbackClicked by remember { mutableStateOf(prefHelper.getFeedbackState()) }
                    // The delayed copy drives the bar colour. It starts equal to the stored state,
                    // so a bar already answered is yellow at once, while a fresh answer turns it
                    // yellow 150 ms after the click.
                    var isDelayedFeedbackClicked by remember { mutableStateOf(isFeedbackClicked) }
                    var isThumbUpClicked by remember { mutableStateOf(App.isThumbUpClicked) }
                    var isThumbDownClicked by remember { mutableStateOf(App.isThumbDownClicked) }
                    var isRipple = false
                    var isThumbUpFocused by remember { mutableStateOf(false) }
                    var isThumbDownFocused by remember { mutableStateOf(false) }

                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.4f)
                            .padding(horizontal = 0.dp)
                            .padding(vertical = 5.dp)
                            .height(90.dp)
                            .align(Alignment.CenterHorizontally)
                            .background(Color.Transparent)
                    ) {
                        // Two equal-weight bordered surfaces sit side by side behind the feedback
                        // bar, each padded 5.dp toward the centre.
                        Row(
                            modifier = Modifier
                                .padding(0.dp)
                                .background(Color.Transparent),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(end = 5.dp)
                                    .border(
                                        1.dp,
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(24.dp)
                                    )
                                    .background(Color.Transparent),
                                shape = RoundedCornerShape(24.dp)
                            ) {
                            }
                            Surface(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .padding(start = 5.dp)
                                    .border(
                                        1.dp,
                                        MaterialTheme.colorScheme.onBackground,
                                        RoundedCornerShape(24.dp)
                                    )
                                    .background(Color.Transparent),
                                shape = RoundedCornerShape(24.dp)
                            ) {
                            }
                        }
                    }

                    // Keyed on isFeedbackClicked, so the effect restarts when an answer is given.
                    // It only ever sets the delayed flag to true, never back to false.
                    LaunchedEffect(isFeedbackClicked) {
                        if (isFeedbackClicked) {
                            delay(150)
                            isDelayedFeedbackClicked = true
                        }
                    }

                    // Unanswered uses outlineVariant; answered uses yellow_feedback, and
                    // animateColorAsState fades between them.
                    val feedbackColor: Color =
                        if (isDelayedFeedbackClicked) colorResource(R.color.yellow_feedback)
                        else MaterialTheme.colorScheme.outlineVariant
                    val animatedColor by animateColorAsState(feedbackColor, label = "Color")

                    // The bar is 55.dp high and 0.4 of the width, centred, and its background is
                    // the animated feedback colour.
                    Box(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .padding(vertical = 5.dp)
                            .fillMaxWidth(0.4f)
                            .height(55.dp)
                            .background(animatedColor, RoundedCornerShape(12.dp))
                            .border(1.dp, Color.Transparent, RoundedCornerShape(12.dp))
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "How's your connection?",
                                style = MaterialTheme.typography.customTypography.titleSmall.copy(
                                    color = Color.White
                                )
                            )
                            Row(
                                modifier = Modifier.background(Color.Transparent),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The thumb-up icon owns belowConnectButtonFocusRequester, so
                                // d-pad down from the power button lands here while connected.
                                Image(
                                    imageVector = Icons.Outlined.ThumbUp,
                                    contentDescription = "Thumb Up",
                                    modifier = Modifier
                                        .padding(end = 25.dp)
                                        .size(24.dp)
                                        .focusRequester(belowConnectButtonFocusRequester)
                                        .onKeyEvent { false }
                                        .onFocusChanged { isThumbUpFocused = it.isFocused }
                                        .focusable()
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(
                                                bounded = true,
                                                color = colorResource(R.color.switch_green)
                                            )
                                        ) {
                                            // Server and protocol are read at click time, so the
                                            // feedback describes the connection active at that
                                            // moment.
                                            val connectedServer = sp.getConnectedServer()
                                            val protocol = sp.getProtocol().full_name
                                            // Only the first answer is sent. After either thumb is
                                            // clicked, isFeedbackClicked is true and later clicks
                                            // on either thumb do nothing beyond the ripple.
                                            if (!isFeedbackClicked) {
                                                isFeedbackClicked = true
                                                prefHelper.setFeedbackState(true)
                                                isThumbUpClicked = true
                                                App.isThumbUpClicked = true
                                                isRipple = true
                                                // Thumb up sends rating 1 with the server id, its ip
                                                // as text and the protocol's full name; thumb down
                                                // sends 0.
                                                model.feedback(
                                                    1,
                                                    connectedServer?.id,
                                                    connectedServer?.ip.toString(),
                                                    protocol
                                                )
                                            }
                                        },
                                    colorFilter = ColorFilter.tint(
                                        if (isThumbUpFocused) colorResource(R.color.dark_blue_gray_text)
                                        else if (isFeedbackClicked && isThumbUpClicked) colorResource(R.color.switch_green)
                                        else colorResource(R.color.white)
                                    )
                                )
                                // The thumb-down icon has no focus requester of its own and is
                                // reached by moving focus sideways from the thumb-up icon.
                                Image(
                                    imageVector = Icons.Outlined.ThumbDown,
                                    contentDescription = "Thumb Down",
                                    modifier = Modifier
                                        .padding(end = 10.dp)
                                        .size(24.dp)
                                        .onFocusChanged { isThumbDownFocused = it.isFocused }
                                        .onKeyEvent { false }
                                        .focusable()
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(
                                                bounded = true,
                                                color = colorResource(R.color.Red)
                                            )
                                        ) {
                                            val connectedServer = sp.getConnectedServer()
                                            val protocol = sp.getProtocol().full_name
                                            // Same single-answer guard as thumb up: it records the
                                            // click in compose state, in preferences and in the
                                            // App flag before sending rating 0.
                                            if (!isFeedbackClicked) {
                                                isFeedbackClicked = true
                                                prefHelper.setFeedbackState(true)
                                                isThumbDownClicked = true
                                                App.isThumbDownClicked = true
                                                model.feedback(
                                                    0,
                                                    connectedServer?.id,
                                                    connectedServer?.ip.toString(),
                                                    protocol
                                                )
                                            }
                                        },
                                    colorFilter = ColorFilter.tint(
                                        if (isThumbDownFocused) colorResource(R.color.dark_blue_gray_text)
                                        else if (isFeedbackClicked && isThumbDownClicked) colorResource(R.color.Red)
                                        else colorResource(R.color.white)
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
