/*
 * Shows the settings list and the bottom sheets that change the protocol, the smart-connect choice
 * and the any-specific server. Each sheet is shown while its remembered MutableState is true.
 * Picking a row writes the new selection, closes the sheet and then passes the choice on.
 * selectProtocolCallback turns the protocol name into its index in the enabled protocols before
 * calling onServer.onChangeProtocol. The small set and get helpers only write or read the
 * MutableState they are given.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Protocol
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.customItems.ServerSpecificItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.searchActive
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AddTextSettings(
    scope: ColumnScope,
    text: String,
    size: TextUnit,
    color: Color,
    top: Dp,
    start: Dp,
    style: TextStyle
) {
    // Both fontSize and style are passed. In Compose, an explicit fontSize takes precedence over
    // the one in style.
    Text(text = text, modifier = Modifier.padding(top = top, start = start), color = color, fontSize = size, style = style)
}

fun setColumnProtocol(selectedProtocol: MutableState<String>, protocol: String) {
    selectedProtocol.value = protocol
}

fun setColumnSheetOpen(isSheetOpen: MutableState<Boolean>, open: Boolean) {
    isSheetOpen.value = open
}

// The protocol's index is its place in the enabled protocols, the automatic one first.
fun selectProtocolCallback(protocol: String, context: Context, serverListViewModel: ServerListViewModel) {
    // indexOf gives -1 when the name is missing from the list. For enabled protocols [A, B, C],
    // picking C gives 2 and an unknown name gives -1, and that value is passed on unchanged.
    val index = BasePreferenceHelper(context).enabledProtocols.indexOf(protocol)
    // The protocol name is used for both string fields of Protocol.
    onServer.onChangeProtocol(Protocol(protocol, index, protocol), context, serverListViewModel)
}

fun setSelectedSmartConnect(selectedSmartConnect: MutableState<String>, smart: String) {
    selectedSmartConnect.value = smart
}

fun setSmartSheetOpen(isSmartSheetOpen: MutableState<Boolean>, open: Boolean) {
    isSmartSheetOpen.value = open
}

fun setAnySpecificSheetOpen(isAnySpecificSheetOpen: MutableState<Boolean>, open: Boolean) {
    isAnySpecificSheetOpen.value = open
}

fun getSearchText(searchText: MutableState<String>) = searchText.value

fun setSearchText(searchText: MutableState<String>, text: String) {
    searchText.value = text
}

internal class AddRowSettingsSmartSearchLambda(private val scope: CoroutineScope) : (String) -> Unit {
    /**
     * The query text is ignored. Submitting a search only deactivates search mode.
     */
    override fun invoke(query: String) {
        scope.launch { searchActive(false) }
    }
}

internal class AddRowSettingsSmartActiveChangeLambda(private val scope: CoroutineScope) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        // Each call launches its own coroutine in the given scope, so the call returns at once.
        scope.launch { searchActive(active) }
    }
}

// The rows of the any-specific sheet; a pick is stored as the smart server and closes the sheet.
internal class AddRowSettingsSmartCountriesLambda(
    private val countriesList: ArrayList<Server>?,
    private val navHostController: NavHostController,
    private val isAnySpecificSheetOpen: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null list draws no rows. Tapping a row runs ServerSpecificItem's own handling and then
        // closes the sheet.
        scope.items(countriesList.orEmpty()) { server ->
            ServerSpecificItem(server, navHostController) { setAnySpecificSheetOpen(isAnySpecificSheetOpen, false) }
        }
    }
}

// Opens Android's VPN settings.
fun gotoVPNSettings(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. If no app
    // handles ACTION_VPN_SETTINGS, startActivity throws ActivityNotFoundException, which is not
    // caught here.
    context.startActivity(
        Intent(android.provider.Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

@Composable
private fun SettingsRow(title: String, value: String, modifier: Modifier) {
    // The caller's modifier comes first, so its tap or click handler covers the whole padded row.
    Row(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
        Text(value, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun SheetOption(text: String, selected: Boolean, onRow: () -> Unit, onRadio: () -> Unit) {
    // A tap on the row and a tap on the radio button call different lambdas. Settings passes two
    // objects that perform the same steps.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onRow), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onRadio)
        Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Settings(navHostController: NavHostController) {
    val context = LocalContext.current
    val prefHelper = BasePreferenceHelper(context)
    val scope = rememberCoroutineScope()
    // remember seeds these values from preferences only when Settings first enters composition.
    // Later changes to the preferences are not picked up while it stays composed.
    val selectedProtocol = remember { mutableStateOf(prefHelper.protocol.title) }
    val isSheetOpen = remember { mutableStateOf(false) }
    val selectedSmartConnect = remember { mutableStateOf(prefHelper.smartList) }
    val isSmartSheetOpen = remember { mutableStateOf(false) }
    val isAnySpecificSheetOpen = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val smartConnectText = remember { mutableStateOf("") }
    // The labels must stay in the same order as smartConnect, because the code below indexes one
    // by the other. The second entry of smartConnect is shown as the recently string.
    val smartLabels = listOf(R.string.recommended, R.string.recently, R.string.any_specific)
        .map { context.getString(it) }
    // The stored smartList is looked up in smartConnect, and its label is written into
    // smartConnectText during every composition.
    SetSettingsString(smartConnectText)(smartLabels[smartConnect.indexOf(selectedSmartConnect.value)])

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        AddTextSettings(this, "Settings", MaterialTheme.typography.titleLarge.fontSize,
            MaterialTheme.colorScheme.primary, 24.dp, 16.dp, MaterialTheme.typography.titleLarge)
        // pointerInput is keyed on Unit, so the tap handler built on first composition is kept. It
        // stays valid because isSheetOpen is the same remembered object.
        SettingsRow("Protocol", selectedProtocol.value,
            Modifier.pointerInput(Unit) { detectTapGestures(onTap = AddRowSettingsColumnSheetLambda(isSheetOpen)) })
        SettingsRow(context.getString(R.string.smart_connect), smartConnectText.value,
            Modifier.pointerInput(Unit) { detectTapGestures(onTap = AddRowSettingsSmartSheetLambda(isSmartSheetOpen)) })
        SettingsRow("Notifications", "", Modifier.clickable(onClick = NavigateToNotifications(navHostController)))
        SettingsRow("Split tunneling", "", Modifier.clickable(onClick = NavigateToSplitTunneling(navHostController)))
        SettingsRow("VPN settings", "", Modifier.clickable(onClick = GotoVpnSettings(context)))
    }

    // Each sheet has its own flag, so more than one can be open at the same time.
    if (isSheetOpen.value) {
        ModalBottomSheet(onDismissRequest = { setColumnSheetOpen(isSheetOpen, false) }) {
            // There is one option per enabled protocol. The option whose name equals
            // selectedProtocol is marked.
            prefHelper.enabledProtocols.forEach { protocol ->
                SheetOption(
                    protocol, protocol == selectedProtocol.value,
                    AddRowSettingsColumnSelectLambda(protocol, context, serverListViewModelSplash, selectedProtocol, isSheetOpen),
                    AddRowSettingsColumnSelectRbLambda(protocol, context, serverListViewModelSplash, selectedProtocol, isSheetOpen)
                )
            }
        }
    }
    if (isSmartSheetOpen.value) {
        ModalBottomSheet(onDismissRequest = { setSmartSheetOpen(isSmartSheetOpen, false) }) {
            // The index picks the matching label from smartLabels for each smartConnect value.
            smartConnect.forEachIndexed { index, smart ->
                SheetOption(
                    smartLabels[index], smart == selectedSmartConnect.value,
                    AddRowSettingsSmartSelectLambda(smart, prefHelper, selectedSmartConnect, isSmartSheetOpen, isAnySpecificSheetOpen),
                    AddRowSettingsSmartSelectRbLambda(smart, prefHelper, selectedSmartConnect, isSmartSheetOpen, isAnySpecificSheetOpen)
                )
            }
        }
    }
    if (isAnySpecificSheetOpen.value) {
        // The search bar gets the current isActive value from the shared search view model.
        // Closing the sheet goes through AddRowSettingsSmartSpecificCloseLambda.
        ModalBottomSheet(onDismissRequest = AddRowSettingsSmartSpecificCloseLambda(isAnySpecificSheetOpen)) {
            AddRowSettingsSmartSearchBar(
                searchText,
                searchListViewModelSplash.isActive.observeAsState().value,
                scope,
                navHostController,
                isAnySpecificSheetOpen
            )
        }
    }
}
