/*
 * Builds the TV settings screen as a row of up to two columns: the left lists the enabled
 * protocols and the smart-connect modes as focusable radio rows, and a right column is added only
 * while the third smart-connect mode is chosen. Both choices live in remembered state seeded from
 * BasePreferenceHelper. Each row's click first updates that state, so the radio mark moves at
 * once, and then hands the choice to a shared helper or to the preferences. In the right column,
 * the search text feeds both the search bar and a LaunchedEffect keyed on it, and the server list
 * comes from observing countriesListSettings.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.customItems.SearchServerItemTV
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddRowSettingsSmartSearchChangeLambda
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.addRowSettingsSmartSearchEffect
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.getSearchText
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.selectProtocolCallback
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.setColumnProtocol
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.setSelectedSmartConnect
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash

/**
 * The TV settings, opened from the bottom bar over HomeTV: the protocol and the smart-connect mode,
 * kept as the phone's Settings keeps them. A protocol picked while connected returns to HomeTV,
 * whose protocol dialog asks; a server picked under "Any specific" becomes the smart server.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreenTV(navHostController: NavHostController) {
    val context = LocalContext.current
    // A new helper is made on each recomposition, but the remembered states below read it only on
    // first composition, so preference changes made elsewhere are not picked up while this screen
    // stays composed.
    val prefHelper = BasePreferenceHelper(context)
    // Holds the protocol's title, so a row is marked when its enabledProtocols entry equals that
    // title.
    val selectedProtocol = remember { mutableStateOf(prefHelper.protocol.title) }
    val selectedSmartConnect = remember { mutableStateOf(prefHelper.smartList) }
    val searchText = remember { mutableStateOf("") }
    // Indexed by smartConnect positions, so smartConnect must have no more than these three
    // entries, in this order; a fourth entry would throw.
    val smartLabels = listOf(R.string.recommended, R.string.recently, R.string.any_specific)
        .map { context.getString(it) }

    Row(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp)) {
        Column(modifier = Modifier.weight(1f)) {
            SettingsHeaderTV("Protocol")
            prefHelper.enabledProtocols.forEach { protocol ->
                SettingsOptionTV(protocol, protocol == selectedProtocol.value) {
                    setColumnProtocol(selectedProtocol, protocol)
                    // Runs after the local state change, so the new mark shows even while the
                    // callback is still working.
                    selectProtocolCallback(protocol, context, serverListViewModelSplash)
                }
            }
            SettingsHeaderTV(context.getString(R.string.smart_connect))
            smartConnect.forEachIndexed { index, smart ->
                SettingsOptionTV(smartLabels[index], smart == selectedSmartConnect.value) {
                    setSelectedSmartConnect(selectedSmartConnect, smart)
                    // Saves the mode as soon as it is picked; there is no separate confirm step.
                    prefHelper.saveSmartList(smart)
                }
            }
        }
        // smartConnect[2] is the entry labelled any_specific; switching away removes this column
        // from composition, which also cancels its LaunchedEffect.
        if (selectedSmartConnect.value == smartConnect[2]) {
            Column(modifier = Modifier.weight(1f)) {
                // Keyed on the current query, so each edit cancels the running effect and starts a
                // new one with the latest text.
                LaunchedEffect(getSearchText(searchText)) { addRowSettingsSmartSearchEffect(searchText) }
                // active is fixed at false and its handlers do nothing, so the bar never expands
                // and its content slot stays empty.
                DockedSearchBar(
                    query = getSearchText(searchText),
                    onQueryChange = AddRowSettingsSmartSearchChangeLambda(searchText),
                    onSearch = {},
                    active = false,
                    onActiveChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { SettingsSearchPlaceholderTV() },
                    leadingIcon = { SettingsSearchIconTV() },
                    content = { SettingsSearchContentTV() }
                )
                // With no initial value, observeAsState yields null until the LiveData emits;
                // orEmpty below then shows an empty list.
                val servers = searchListViewModelSplash.countriesListSettings.observeAsState().value
                LazyColumn(modifier = Modifier.padding(top = 16.dp)) {
                    // No key is given, so rows are identified by position and each passes its
                    // server's own ping.
                    items(servers.orEmpty()) { SearchServerItemTV(it, navHostController, it.ping) }
                }
            }
        }
    }
}

@Composable
private fun SettingsHeaderTV(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelMedium
    )
}

// A choice the remote can focus; the current one is marked.
@Composable
private fun SettingsOptionTV(text: String, selected: Boolean, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    // onFocusChanged sits before focusable and so reports that target's focus; while focused, the
    // row is highlighted with inverseOnSurface.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isFocused) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
            .clickable(onClick = onClick)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick keeps the radio button from taking clicks itself, so only the row's
        // clickable changes the selection.
        RadioButton(selected = selected, onClick = null)
        Text(text = text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
    }
}
