/*
 * Composes the location picker: a header with a close button, a search bar with a sort sheet, and
 * a two-page pager that switches between recommended servers and all locations grouped by region.
 * ServerList either reuses or builds the splash, server-list and search view models kept in shared
 * top-level variables, then passes them and a BasePreferenceHelper to the child composables. Data
 * comes from LiveData observed as Compose state and from values read from preferences, and the
 * search view model's countriesList drives the result list under the search bar. Both pagers turn
 * swiping off, so pages change only through tab taps, and each tab highlight is derived from its
 * pager's current page.
 */
package com.valtavo.fastestvpnservice.screens

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DockedSearchBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.ServerData
import com.valtavo.fastestvpnservice.beans.filterList
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.AddTextSettings
import com.valtavo.fastestvpnservice.screensTV.splashViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.isTablet
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Global flag that ServerList sets on every recomposition: false when the saved sort choice equals
 * filterList[0] (labelled popularity in the sort sheet), true for any other saved value, such as
 * filterList[1] (alphabetically).
 */
var isAlphabetList = mutableStateOf(false)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ServerList(navHostController: NavHostController, isAllLocationsShown: Boolean) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val serverListViewModel = serverListViewModelSplash
    // A new preference helper is built on every recomposition. It supplies the saved sort choice
    // and the per-region server data passed down to the pages.
    var prefHelper: BasePreferenceHelper = BasePreferenceHelper(context)
    isAlphabetList.value = prefHelper.filterList != filterList[0]

    // Initialize the viewmodel object if not already created.
    if (isSearchModelInitialized()) {
        // When the check succeeds, the existing view models are reused and setCountriesListEmpty
        // is called on the search one. Otherwise all three are created below.
        searchListViewModelSplash.setCountriesListEmpty()
    } else {

        // The splash and server-list view models are assigned before the search view model,
        // because the search factory's initializer reads both shared variables. Reordering these
        // three calls would let it read a variable that has not been assigned yet.
        splashViewModelSplash = viewModel(factory = viewModelFactory {
            initializer {
                SplashViewModel(context)
            }
        })

        serverListViewModelSplash = viewModel(factory = viewModelFactory {
            initializer {
                ServerListViewModel(context)
            }
        })

        searchListViewModelSplash = viewModel(factory = viewModelFactory {
            initializer {
                SearchListViewModel(
                    context,
                    serverListViewModelSplash,
                    splashViewModelSplash
                )
            }
        })
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        // status and navigation bars transparent
        val view = LocalView.current
        // Requires the view's context to be an Activity, since any other context makes this cast
        // throw ClassCastException. Both bar colors are written to the window on every
        // recomposition of this Box.
        val window = (view.context as Activity).window
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()


        // Drawn first in the Box, so the Column that follows is layered above it where the two
        // overlap.
        HeaderRowSL(navHostController, context)

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 35.dp)
                .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            ShowSearchBar(serverListViewModel, prefHelper, navHostController, context)

            // Starts on page 1 (all locations) when Screen.ServerList.isTrue() returns true,
            // otherwise on page 0 (recommended). rememberPagerState keeps its own page after that,
            // so this value only matters on the first composition.
            val initialPage = if (Screen.ServerList.isTrue()) 1 else 0
            val scope = rememberCoroutineScope()
            val tabList = listOf(
                context.getString(R.string.recommended), context.getString(R.string.all_locations)
            )


            // The page count is the number of tab labels, here 2. Adding a label also needs a
            // matching branch in the pager's when block below, which draws nothing for an unknown
            // page.
            val pagerState = rememberPagerState(
                initialPage = initialPage,
                pageCount = { tabList.size }
            )

            // Derived from the pager instead of held separately, so the highlighted tab always
            // matches the page the pager reports as current.
            val selectedIndex = remember {
                derivedStateOf { pagerState.currentPage }
            }

            // Both the indicator and the divider are empty, so selection shows only through each
            // tab's rounded background. On tablets the row takes half the width and is centered.
            TabRow(
                selectedTabIndex = selectedIndex.value,
                indicator = { },
                modifier = Modifier
                    .fillMaxWidth(if (isTablet()) 0.5f else 1f)
                    .padding(top = 16.dp)
                    .background(Color.Transparent)
                    .clip(RoundedCornerShape(28.dp))
                    .height(68.dp)
                    .align(Alignment.CenterHorizontally),
                divider = {},
                containerColor = MaterialTheme.colorScheme.onBackground,
            ) {
                tabList.forEachIndexed { index, text ->
                    val tabColor: MutableState<Color> = remember { mutableStateOf(Color.White) }
                    // The remembered state is overwritten on every composition, so the color
                    // always comes from the current selection. The selected tab gets surfaceDim.
                    // Unselected tabs get onBackground, the row's own container color, so they
                    // blend into the row.
                    tabColor.value = if (selectedIndex.value == index) {
                        MaterialTheme.colorScheme.surfaceDim
                    } else {
                        MaterialTheme.colorScheme.onBackground
                    }

                    Tab(
                        selected = selectedIndex.value == index,
                        onClick = {
                            scope.launch {
                                // Animates over 500 ms. This is the only way the page changes,
                                // because the pager below has swiping disabled.
                                pagerState.animateScrollToPage(
                                    page = index,
                                    animationSpec = tween(durationMillis = 500)
                                )
                            }
                        },
                        unselectedContentColor = Color.White,
                        selectedContentColor = Color.White,
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 10.dp)
                            .background(tabColor.value, RoundedCornerShape(20.dp)),
                        text = {
                            Text(
                                text = text,
                                color = if (selectedIndex.value == index) {
                                    // Label colors are the reverse of the tab backgrounds so text
                                    // stays readable: onBackground text on the surfaceDim selected
                                    // tab, and surfaceDim text on the onBackground unselected
                                    // tabs.
                                    MaterialTheme.colorScheme
                                        .onBackground
                                } else {
                                    MaterialTheme.colorScheme
                                        .surfaceDim
                                },
                                style = if (selectedIndex.value == index) {
                                    // The selected label uses the theme's bodySmall style and
                                    // unselected labels use headlineSmall. Any size difference
                                    // therefore depends on how the app theme defines those two
                                    // styles.
                                    MaterialTheme
                                        .typography.bodySmall
                                } else {
                                    MaterialTheme
                                        .typography.headlineSmall
                                }
                            )
                        }

                    )
                }
            }


            // userScrollEnabled is false, so users cannot swipe between the two pages. Only the
            // tab row above moves this pager.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth()
                    .background(Color.Transparent),
                userScrollEnabled = false,
                pageContent = { page ->
                    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                        // Page 0 shows the recommended list and favourites, and page 1 shows the
                        // region tabs. Overscroll effects are turned off around both.
                        when (page) {
                            0 -> {
                                ShowRecommendedList(
                                    serverListViewModel,
                                    prefHelper,
                                    navHostController,
                                    context
                                )
                            }

                            1 -> Column {
                                ShowAllLocationsList(
                                    serverListViewModel,
                                    prefHelper,
                                    navHostController
                                )

                            }

                        }
                    }
                })
        }
    }
}

/**
 * Header overlay. The close icon at the top left pops the navigation back stack, and the localized
 * title sits centered at the top. It is a BoxScope extension because both elements place
 * themselves with align.
 */
@Composable
fun BoxScope.HeaderRowSL(navHostController: NavHostController, context: Context) {
    // Back Arrow button
    IconButton(onClick = {
        navHostController.popBackStack()
    }, content = {
        Icon(
            painterResource(R.drawable.close_server_list),
            contentDescription = "Localized description",
            modifier = Modifier.fillMaxSize(),
            tint = MaterialTheme.colorScheme.primary
        )
    }, modifier = Modifier
        .align(Alignment.TopStart)
        .padding(top = 25.dp)
        .padding(start = 16.dp)
        .size(30.dp, 32.dp)
    )

    // The transparent Surface only positions the title 25 dp down with 5 dp padding, at the same
    // top offset as the close icon.
    Surface(
        modifier = Modifier
            .padding(top = 25.dp)
            .height(32.dp)
            .align(Alignment.TopCenter)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        Text(
            text = context.getString(R.string.select_location),
            modifier = Modifier
                .fillMaxHeight(),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}



// Recommended servers page
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowRecommendedList(
    serverListViewModel: ServerListViewModel,
    prefHelper: BasePreferenceHelper,
    navHostController: NavHostController,
    context: Context
) {
    // Overscroll effects are disabled for the list composed inside this provider.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {

        // Ref.ObjectRef is a plain mutable holder for the favourites list, and
        // RecommendedListContent receives the holder itself. Both the holder and the recommend
        // list are recreated on each recomposition.
        val favList = Ref.ObjectRef<ArrayList<Server>>()
        var recommendList: ArrayList<Server>? = ArrayList<Server>()

        // Observed so favourite changes recompose this list; the shown list comes from getFavList
        serverListViewModel.liveDataGetFavList.observeAsState().value
        favList.element = serverListViewModel.getFavList(true)

        // Debug log of each favourite's name and id under the tag test_fav_lang. It repeats on
        // every recomposition.
        for (fav in favList.element) {
            Log.d("test_fav_lang", "SLS -> ${fav.server_name} ${fav.id}")
        }

        // This reads the LiveData value directly instead of observing it. Changes to the
        // recommended servers only appear when something else causes a recomposition. The value is
        // null before it is first set.
        recommendList =
            serverListViewModelSplash.liveDataGetRecommendedServers.value

        // The item content is built by RecommendedListContent from the favourites holder and the
        // recommended list, which can still be null at this point.
        LazyColumn(
            modifier = Modifier
                .padding(top = 14.dp),
            content = RecommendedListContent(favList, recommendList, context, serverListViewModel, navHostController)
        )
    }
}

// All locations page, with one tab per region
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowAllLocationsList(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController
) {

    // Region groups are read from preferences on each recomposition. Their number sets both the
    // tab count and the pager's page count.
    var serversList = basePreferenceHelper.serverData

    val pagerState = rememberPagerState(
        pageCount = { serversList.size }

    )
    // The tab highlight, the indicator and the per-tab colors all follow the pager's current page.
    val selectedIndex = remember { derivedStateOf { pagerState.currentPage } }
    // A separate index handed to allLocationsList. rememberSaveable keeps it across configuration
    // changes. A tab tap sets it only after the pager has jumped, for example to 2 for the third
    // region tab.
    val selectedTabIndex = rememberSaveable { mutableStateOf(0) }

    val scope = rememberCoroutineScope()

    val itemsList = ArrayList<String>()
    val context = LocalContext.current

    // The indicator is a 1 dp line in light_blue_2 under the tab at selectedIndex. edgePadding of
    // 0 lets the first tab start flush with the row's left edge.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex.value,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier
                    .tabIndicatorOffset(tabPositions[selectedIndex.value]), height = 1.dp,
                color = colorResource(id = R.color.light_blue_2)
            )
        },
        divider = {},
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp)
            .background(Color.Transparent)
            .clip(RoundedCornerShape(0.dp))
            .height(68.dp),
        containerColor = Color.Transparent,
        edgePadding = 0.dp
    ) {
        serversList.forEachIndexed { index, region ->
            val tabColor: MutableState<Color> = remember { mutableStateOf(Color.Transparent) }
            var tabAlpha: MutableFloatState = remember { mutableFloatStateOf(1f) }
            // The selected tab uses light_blue_2 text at full opacity. Every other tab uses the
            // primary color at 0.5 opacity, and the same alpha is applied to both the flag and the
            // label.
            tabColor.value = if (selectedIndex.value == index) {
                colorResource(id = R.color.light_blue_2)
            } else {
                MaterialTheme.colorScheme.primary
            }
            tabAlpha.floatValue = if (selectedIndex.value == index) {
                1f
            } else 0.5f
            // The tab content asks fetchID for a flag drawable id from the region's location and
            // draws it with Color.Unspecified tint, so the flag keeps its own colors.
            Tab(
                selected = selectedIndex.value == index,
                onClick = {
                    scope.launch {
                        // Jumps to the page without animation, unlike the top tabs, then records
                        // the index the page content reads.
                        pagerState.scrollToPage(index)
                        selectedTabIndex.value = index
                    }
                },
                selectedContentColor = Color.White,
                unselectedContentColor = Color.White,
                modifier = Modifier.background(Color.Transparent, RoundedCornerShape(0.dp)),
                text = {
                    val (flagId, _) = serverListViewModelSplash.fetchID(
                        region.location,
                        context
                    )

                    val tabText = when (region.location) {
                        "EU" -> {
                            "EU"
                        }

                        "AS" -> {
                            "AS"
                        }

                        "AM" -> {
                            "AM"
                        }

                        else -> {
                            // Like the EU, AS and AM branches above, this yields region.location
                            // itself, so the label is always the stored location code unchanged.
                            region.location
                        }
                    }

                    Icon(
                        painter = painterResource(id = flagId),
                        contentDescription = "Icon",
                        tint = Color.Unspecified,
                        modifier = Modifier
                            .size(24.dp, 18.dp)
                            .padding(end = 5.dp)
                            .alpha(tabAlpha.floatValue)
                    )

                    Text(
                        text = tabText,
                        color = tabColor.value,
                        style = MaterialTheme.typography.headlineSmall,
                        modifier = Modifier.alpha(tabAlpha.floatValue)
                    )
                }
            )


        }
    }


    // Every page composes the same allLocationsList call driven by selectedTabIndex, not by the
    // page index the pager supplies. Swiping is disabled, so pages change only through the region
    // tabs.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .background(Color.Transparent),
        userScrollEnabled = false,
        pageContent = {
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                allLocationsList(selectedTabIndex, navHostController)
            }
        }
    )
}


/**
 * Section header row with the title on the left and a 12 by 7 dp icon on the right, followed by a
 * 1 dp divider at 60% opacity. Only a tap on the icon, caught with detectTapGestures, runs
 * onClick. A tap elsewhere on the row does nothing.
 */
@Composable
fun ColumnScope.ShowHeaderItem(
    serverTitle: String, icon: Int, serverTabPager: Int, onClick: (() -> Unit)
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp, bottom = 10.dp)
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = serverTitle,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(start = 0.dp, bottom = 0.dp)
                .align(Alignment.CenterVertically)
        )

        Icon(
            painter = painterResource(id = icon),
            contentDescription = "Server Logo",
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(bottom = 0.dp, end = 12.dp)
                .size(12.dp, 7.dp)
                .align(Alignment.CenterVertically)
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        onClick()
                    })
                }

        )
    }

    Surface(
        modifier = Modifier
            .padding(top = 11.dp, end = 0.dp)
            .height(1.dp)
            .fillMaxWidth()
            .alpha(.6f),
        color = colorResource(id = R.color.gray_icon),
        content = { },
    )
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.ShowSearchBar(
    serverListViewModel: ServerListViewModel,
    basePreferenceHelper: BasePreferenceHelper,
    navHostController: NavHostController,
    context: Context
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()

    // The query text is held only in this composable. It is not saved, so it starts empty again
    // whenever this composable re-enters composition.
    val query = remember { mutableStateOf("") }
    // The expanded state comes from the search view model's isActive LiveData. It must already
    // hold a value, because active!! below throws NullPointerException while it is null.
    val active =
        searchListViewModelSplash.isActive.observeAsState().value
    val isFilterOpen = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    // Read once from the saved sort choice when first composed. Later changes go through
    // filterSelected or radioSelected, which both receive this state.
    val selectedRadioBtn = remember { mutableStateOf(basePreferenceHelper.filterList) }

    // Debounce typing before searching; an empty query searches at once
    LaunchedEffect(query.value) {
        Log.d("test_search_logic", "LaunchedEffect ${query.value}")
        // The effect is keyed on the query, so a new keystroke cancels a pending run before its
        // 300 ms delay ends. For example, typing c then a within 300 ms runs a single search for
        // ca. An empty query, including the first composition, searches with no delay.
        delay(if (query.value.isEmpty()) 0 else 300)
        // The flag true is passed as given to getCountries, and the results arrive through
        // countriesList, observed below.
        searchListViewModelSplash.getCountries(query.value, true)
    }

    // content is empty, so the docked bar's expanded area shows nothing. Search results are drawn
    // by the LazyColumn that follows instead.
    DockedSearchBar(
        query = query.value,
        onQueryChange = remember(query) {
            { query.value = it }
        },
        onSearch = remember(keyboardController) {
            { keyboardController?.hide() }
        },
        active = active!!, onActiveChange = {
            coroutineScope.launch {
                // searchActive runs in a coroutine with the requested state. The bar's displayed
                // state still follows isActive, not this callback directly.
                searchActive(it)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 50.dp)
            .height(50.dp),
        placeholder = {
            Text(
                text = context.getString(R.string.search_location),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.displaySmall
            )
        },
        leadingIcon = {
            Icon(
                painter = painterResource(id = R.drawable.search_bar_icon),
                contentDescription = "Icon",
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(24.dp)
            )
        }, trailingIcon = {
            if (query.value.isEmpty()) {
                // The filter button shows only while the query is empty, so the sort sheet cannot
                // be opened during a search.
                IconButton(
                    onClick = remember(isFilterOpen) { {
                        // openFilter receives the open flag, and while that flag is true the
                        // bottom sheet further down is composed.
                        openFilter(isFilterOpen)
                    } }, content = {
                        Icon(
                            painter = painterResource(id = R.drawable.vector_filter),
                            contentDescription = "File",
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(12.dp, 7.dp)
                        )
                    })
            }
        },
        colors = SearchBarDefaults.colors(
            containerColor = MaterialTheme.colorScheme.onBackground,
            dividerColor = Color.Transparent,
            inputFieldColors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.primary,
                unfocusedTextColor = MaterialTheme.colorScheme.primary,
                cursorColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
                disabledIndicatorColor = MaterialTheme.colorScheme.primary
            )
        ), content = { }
    )

    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {

        // Observed search results, null until the search view model posts a value. While the value
        // is null, no list is drawn.
        val result =
            searchListViewModelSplash.countriesList.observeAsState()
                .value
        // Debug log of each result's name and ping under the tag test_search, repeated on every
        // recomposition.
        result?.forEach {
            Log.d("test_search", "SLS_ ${it.server_name} ${it.ping}")
        }

        if (result != null) {
            // The height fraction drops to 0 only when there are no results and the query is
            // empty, for example on a first open with nothing typed. Any result or any typed
            // character makes the list fill the rest of the column.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(if (result.size > 0 || query.value.length > 0) 1f else 0f)
                    .padding(top = 20.dp, bottom = 0.dp),
                content = {
                    countryList(result, navHostController)
                }
            )
        }
    }

    // The sheet exists only while isFilterOpen is true. Dismissing it clears the flag, which
    // removes the sheet on the next composition.
    if (isFilterOpen.value) {
        ModalBottomSheet(onDismissRequest = remember(isFilterOpen) {
            {
                isFilterOpen.value = false
            }
        }, sheetState = sheetState, containerColor = MaterialTheme.colorScheme.onBackground,
            content = {
                Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .fillMaxWidth()
                        .height(215.dp)
                        .padding(start = 0.dp, top = 10.dp)
                ) {

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The sheet title comes from the shared AddTextSettings helper, which is
                        // passed this column's scope, size, color, paddings and style.
                        AddTextSettings(
                            this, context.getString(R.string.sort_by), 18.sp,
                            MaterialTheme.colorScheme.primary, 20.dp, 16.dp,
                            MaterialTheme.typography.titleMedium
                        )

                        // One row per filterList entry. filterList[0] is labelled popularity,
                        // filterList[1] alphabetically, and any further entry gets an empty label.
                        // The when compares string values, so an entry equal to filterList[0]
                        // always takes the first branch.
                        filterList.forEach { item: String ->
                            val radioButtonString: String =
                                when (item) {
                                    filterList[0] -> {
                                        context.getString(R.string.popularity)
                                    }

                                    filterList[1] -> {
                                        context.getString(R.string.alphabetically)
                                    }

                                    else -> {
                                        ""
                                    }
                                }
                            // Tapping anywhere on the row calls filterSelected, while tapping the
                            // radio itself calls radioSelected. Both receive the same item,
                            // helper, selection state and open flag, so the two paths should be
                            // changed together.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.Transparent)
                                    .padding(start = 2.dp)
                                    .selectable(
                                        selected = (item == selectedRadioBtn.value),
                                        onClick = {
                                            filterSelected(
                                                item,
                                                basePreferenceHelper,
                                                selectedRadioBtn,
                                                isFilterOpen
                                            )
                                        }
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                RadioButton(
                                    selected = (item == selectedRadioBtn.value),
                                    onClick = {
                                        radioSelected(
                                            item, basePreferenceHelper,
                                            selectedRadioBtn, isFilterOpen
                                        )
                                    },
                                    colors = RadioButtonDefaults.colors(
                                        selectedColor = colorResource(id = R.color.radio_button_blue),
                                        unselectedColor = colorResource(id = R.color.gray_icon)
                                    )
                                )
                                Text(
                                    text = radioButtonString,
                                    modifier = Modifier.padding(start = 12.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            },

            )

    }
}

/**
 * Preview composes the full screen with a fresh NavController and false for isAllLocationsShown.
 */
@Preview(showBackground = true)
@Composable
fun ServerListPreview() {
    val navController = rememberNavController()
    ServerList(navController, false)
}
