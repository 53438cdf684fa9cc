/*
 * Fetches the servers object once, splits its servers, groups, recommended and protocols arrays
 * into the preferences, and then has the shared server list view model rebuild from them. The
 * preference writes come first, so the rebuild reads the new data. An exception at any step is
 * logged, and writes done before it stay stored.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.helpers.Api
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.isServerModelInitialized
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(private val context: Context) : ViewModel() {
    private val prefHelper = BasePreferenceHelper(context)

    // Fetches the server data and stores it; the server list view model then shows it.
    fun serverDataApi() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val data = Api.get(context, "servers", JsonObject::class.java)
                val gson = Api.gson
                prefHelper.serverData = gson.fromJson(data["servers"], object : TypeToken<ArrayList<ServerData>>() {}.type)
                prefHelper.serversGlobal = gson.fromJson(data["groups"], object : TypeToken<ArrayList<ServerDataGlobal>>() {}.type)
                // Parsed once, so the list and its first entry come from the same data; an empty
                // list stores null as the recommended object.
                val recommended: ArrayList<Server> = gson.fromJson(data["recommended"], object : TypeToken<ArrayList<Server>>() {}.type)
                prefHelper.recommendedList = recommended
                prefHelper.recommendedServerObject = recommended.firstOrNull()
                prefHelper.enabledProtocols = gson.fromJson(data["protocols"], object : TypeToken<ArrayList<String>>() {}.type)
                // setCountryDataTV writes LiveData with .value, which must happen on the main
                // thread.
                withContext(Dispatchers.Main) {
                    // If the shared view model is not built yet, nothing is refreshed here;
                    // ServerListViewModel reads the stored data itself in its init.
                    if (isServerModelInitialized()) serverListViewModelSplash.setCountryDataTV()
                }
            } catch (e: Exception) {
                Log.e("SplashViewModel", "server data failed", e)
            }
        }
    }
}
