package com.valtavo.fastestvpnservice.screens

import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel

// The view models that the splash creates and every screen shares.
lateinit var serverListViewModelSplash: ServerListViewModel
lateinit var searchListViewModelSplash: SearchListViewModel

fun isServerModelInitialized() = ::serverListViewModelSplash.isInitialized

fun isSearchModelInitialized() = ::searchListViewModelSplash.isInitialized
