package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtavo.fastestvpnservice.beans.Server

class SearchListViewModel(
    context: Context,
    private val serverListViewModel: ServerListViewModel,
    splashViewModel: SplashViewModel
) : ViewModel() {
    val countriesList = MutableLiveData<ArrayList<Server>>()
    val countriesListSettings = MutableLiveData<ArrayList<Server>>()

    // Whether the search bar is expanded; it must hold a value before the bar first composes.
    val isActive = MutableLiveData(false)

    /**
     * Posts the servers whose name or country holds the query; an empty query finds none, and
     * "settings_screen" gives every server to the settings sheet. With flag set, the results also
     * go to the settings sheet.
     */
    fun getCountries(query: String, flag: Boolean) {
        val servers = serverListViewModel.liveDataGroupServers.value.orEmpty().flatMap { it.servers.orEmpty() }
        if (query == "settings_screen") {
            countriesListSettings.value = ArrayList(servers)
            return
        }
        val found = if (query.isBlank()) ArrayList() else servers.filterTo(ArrayList()) {
            it.server_name.orEmpty().contains(query.trim(), true) || it.country.orEmpty().contains(query.trim(), true)
        }
        countriesList.value = found
        if (flag) countriesListSettings.value = found
    }

    fun setCountriesListEmpty() {
        countriesList.value = ArrayList()
    }
}
