/*
 * Pieces for the phone server list. The four section headers share SectionHeader, and each row
 * builder passes its server and that server's ping to an item composable. smartLocationListGlobal
 * recomputes the smart-connect server from preferences on each read, and allLocationsList lists
 * the countries of the selected region tab from the grouped servers. The remaining functions
 * update search activity and the stored sort.
 */
package com.valtavo.fastestvpnservice.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.customItems.CountryItem
import com.valtavo.fastestvpnservice.customItems.FavoriteServerItem
import com.valtavo.fastestvpnservice.customItems.ServerItem
import com.valtavo.fastestvpnservice.customItems.ServerSearchItem
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screensTV.activityGlobal

@Composable
private fun SectionHeader(title: String) {
    Column {
        ShowHeaderItem(title, R.drawable.downarrow3x, 0) {}
    }
}

@Composable
fun FavoritesHeader(context: Context) = SectionHeader("Favorites")

@Composable
fun SmartLocationHeader(context: Context) = SectionHeader("Smart Location")

@Composable
fun RecentHeader(context: Context) = SectionHeader(context.getString(R.string.recently))

@Composable
fun RecommendedHeader(context: Context) = SectionHeader(context.getString(R.string.recommended))

@Composable
fun FavoriteItemRow(data: Server, favList: List<Server>, navController: NavHostController) =
    FavoriteServerItem(data, navController, data.ping)

@Composable
fun SmartLocationItemRow(data: Server, smartLocationList: List<Server>, navController: NavHostController) =
    ServerItem(data, navController, data.ping)

@Composable
fun RecentItemRow(data: Server, recentlyConnectedServer: List<Server>, navController: NavHostController) =
    ServerItem(data, navController, data.ping)

@Composable
fun RecommendedItemRow(data: Server, recommendedList: List<Server>, navController: NavHostController) =
    ServerItem(data, navController, data.ping)

// The server that smart connect uses in the stored mode, as the smart-connect row shows it.
val smartLocationListGlobal: ArrayList<Server>
    get() {
        // Uses activityGlobal as the Context, which MainActivity.onCreate sets before any content
        // is shown.
        val prefHelper = BasePreferenceHelper(activityGlobal)
        val recommended = prefHelper.recommendedServerObject
        // Recently uses the connected server and any_specific the saved smart server, each falling
        // back to the recommended server when null; any other mode uses recommended directly.
        val server = when (prefHelper.smartList) {
            smartConnect[1] -> prefHelper.connectedServer ?: recommended
            smartConnect[2] -> prefHelper.smartServerObject ?: recommended
            else -> recommended
        }
        // Zero or one element: with no server found, the Smart Location section has a header and
        // no rows.
        return if (server == null) ArrayList() else arrayListOf(server)
    }

// The countries of the region tab, each with its place in liveDataGroupServers.
@Composable
fun allLocationsList(selectedTabIndex: MutableState<Int>, navHostController: NavHostController) {
    // Empty until the grouped servers arrive; observing makes the list recompose when they change.
    val groups = serverListViewModelSplash.liveDataGroupServers.observeAsState().value.orEmpty()
    // getOrNull makes an out-of-range tab, such as index 3 with two regions stored, yield no
    // countries and so an empty list.
    val region = BasePreferenceHelper(LocalContext.current).serverData.getOrNull(selectedTabIndex.value)
    val countries = region?.servers.orEmpty().map { it.country }
    LazyColumn {
        // The index passed is the group's place in the full list: with groups A, B and C and only
        // C matching, C's row gets index 2.
        groups.forEachIndexed { index, group ->
            val servers = group.servers.orEmpty()
            // Empty groups are skipped because the row uses servers[0].
            if (servers.isNotEmpty() && group.location in countries) {
                item { CountryItem(servers[0], "servers", servers.size, navHostController, index) }
            }
        }
    }
}

fun LazyListScope.countryList(result: ArrayList<Server>, navHostController: NavHostController) {
    items(result) { server ->
        ServerSearchItem(server = server, navHostController = navHostController, serverPing = server.ping) {}
    }
}

fun searchActive(active: Boolean) {
    // searchListViewModelSplash is lateinit, so calling this before the splash sets it throws
    // UninitializedPropertyAccessException.
    searchListViewModelSplash.isActive.value = active
}

fun openFilter(isFilterOpen: MutableState<Boolean>) {
    isFilterOpen.value = true
}

// Stores the chosen sort, shows it and closes the sheet.
fun filterSelected(
    item: String,
    basePreferenceHelper: BasePreferenceHelper,
    selectedRadioBtn: MutableState<String>,
    isFilterOpen: MutableState<Boolean>
) {
    basePreferenceHelper.filterList = item
    selectedRadioBtn.value = item
    // Any choice other than popularity turns alphabetical order on: alphabetically gives true and
    // popularity gives false.
    isAlphabetList.value = item != filterList[0]
    isFilterOpen.value = false
}

fun radioSelected(
    item: String,
    basePreferenceHelper: BasePreferenceHelper,
    selectedRadioBtn: MutableState<String>,
    isFilterOpen: MutableState<Boolean>
) = filterSelected(item, basePreferenceHelper, selectedRadioBtn, isFilterOpen)
