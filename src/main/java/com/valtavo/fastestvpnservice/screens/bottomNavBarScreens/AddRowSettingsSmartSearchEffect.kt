package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import kotlinx.coroutines.delay

/**
 * Runs inside a LaunchedEffect keyed on the query, so a newer keystroke cancels the pending delay
 * and the stale query is never sent.
 */
internal suspend fun addRowSettingsSmartSearchEffect(searchText: MutableState<String>) {
    Log.d("test_search_logic", "LaunchedEffect ${getSearchText(searchText)}")
    // Debounce typed queries; an empty query reloads the settings list at once
    delay(if (getSearchText(searchText).isEmpty()) 0L else 300L)
    // A blank query asks for the "settings_screen" list in its place.
    searchListViewModelSplash.getCountries(getSearchText(searchText).ifEmpty { "settings_screen" }, true)
}
