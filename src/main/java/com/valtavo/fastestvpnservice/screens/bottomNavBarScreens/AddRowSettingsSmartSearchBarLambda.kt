/*
 * Draws a docked search bar and, below it, a lazy list built from
 * searchListViewModelSplash.countriesListSettings. Typed text goes into searchText through
 * AddRowSettingsSmartSearchChangeLambda. Each new value restarts the keyed LaunchedEffect, which
 * runs addRowSettingsSmartSearchEffect and asks the view model for matching countries. When the
 * LiveData emits, the list recomposes. The search and active-change callbacks are built with the
 * caller's coroutine scope, and the list lambda gets navHostController and isAnySpecificSheetOpen.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddRowSettingsSmartSearchBar(
    searchText: MutableState<String>,
    isActive: Boolean?,
    scope: CoroutineScope,
    navHostController: NavHostController,
    isAnySpecificSheetOpen: MutableState<Boolean>
) {
    // The effect is keyed on the current text, so each change cancels the running effect and
    // starts a new one. With the 300 ms delay, typing "a" then "b" within 300 ms cancels the "a"
    // request, and only "ab" reaches getCountries. Clearing the text fetches at once with
    // "settings_screen".
    LaunchedEffect(getSearchText(searchText)) { addRowSettingsSmartSearchEffect(searchText) }
    // isActive must not be null, because the !! on the active argument throws if it is. The
    // trailing content block is empty, since results are drawn by the LazyColumn below rather than
    // inside the bar.
    DockedSearchBar(
        query = getSearchText(searchText),
        onQueryChange = AddRowSettingsSmartSearchChangeLambda(searchText),
        onSearch = AddRowSettingsSmartSearchLambda(scope),
        active = isActive!!,
        onActiveChange = AddRowSettingsSmartActiveChangeLambda(scope),
        modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 10.dp).background(Color.Transparent),
        placeholder = { Text(text = "Search") },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        colors = SearchBarDefaults.colors(
            containerColor = MaterialTheme.colorScheme.onBackground,
            dividerColor = Color.Transparent,
            inputFieldColors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                disabledIndicatorColor = MaterialTheme.colorScheme.primary,
                cursorColor = MaterialTheme.colorScheme.primary
            )
        ),
    ) {}
    // This is null until the LiveData has emitted, and it is passed on unchanged to the list
    // lambda.
    val countriesList = searchListViewModelSplash.countriesListSettings.observeAsState().value
    // The list sits outside the search bar, with 20 dp above and 40 dp below, and gets one row set
    // per recomposition of countriesList.
    LazyColumn(
        modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 40.dp),
        content = AddRowSettingsSmartCountriesLambda(countriesList, navHostController, isAnySpecificSheetOpen)
    )
}
