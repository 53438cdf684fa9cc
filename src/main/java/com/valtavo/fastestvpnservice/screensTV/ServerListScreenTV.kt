/*
 * Draws a TV screen of VPN server locations with a search field at the top. While the field is
 * empty, it stacks up to five titled horizontal rows (top locations, dedicated IP, streaming,
 * DVPN, P2P); each row is shown only while its flag holds true and is filled by a content factory
 * for its list. Once text is typed, those rows give way to a single row of search results: a keyed
 * effect waits for typing to pause, asks a shared search view model for matching countries, and
 * the screen observes that model's LiveData to redraw the result cards. The header, the search
 * field and the lists all sit in one Box, placed by fixed top offsets.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.customItems.SearchServerItemTV
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import kotlinx.coroutines.delay

/**
 * Root composable of the screen; navHostController is passed down unchanged to the header and to
 * every row item so a chosen card can navigate.
 */
@Composable
fun ServerListTV(navHostController: NavHostController) {


    var context = LocalContext.current
    // Held with remember, so the query survives recomposition. It is the single switch between the
    // category view and the search view, and also the key of the search effect below.
    var searchText by remember {
        mutableStateOf("")
    }


    // May be null when no software keyboard controller is available, hence the safe call in
    // onDone.
    var keyboardController = LocalSoftwareKeyboardController.current

    // Children overlap in this Box and are placed by explicit top padding rather than by a column:
    // the header sits at 16 dp, the search field at 60 dp and the lists at 130 dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 0.dp),
        contentAlignment = Alignment.TopStart // Align the surface to the top start corner root box assign alignment
    ) {
        // Declared on BoxScope so it can align itself to the top start of this Box.
        HeaderRowSL(navHostController, context.getString(R.string.locations_cap))
//        TextField Search
        TextField(
            value = searchText,
            onValueChange = { searchText = it },
            modifier = Modifier
                .padding(top = 60.dp, end = 0.dp)
                .padding(horizontal = 0.dp)
                .fillMaxWidth(0.5f)
                    .align(alignment = Alignment.TopCenter)
                    .height(50.dp)
                    .border(
                        1.dp,
                        MaterialTheme.colorScheme.onBackground,
                        shape = RoundedCornerShape(24.dp)
                    )
                    .background(
                        colorResource(id = R.color.transparent)
                    )
                ,
                singleLine = false,
                maxLines = 1,
                shape = RoundedCornerShape(24.dp),
               textStyle =  getCustomTypography(MaterialTheme.typography).bodyMedium.copy(
                   color = MaterialTheme.colorScheme.primary,
               ),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.primary,
                    unfocusedTextColor = MaterialTheme.colorScheme.primary,
                    disabledTextColor = MaterialTheme.colorScheme.primary,
                    focusedContainerColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedContainerColor = MaterialTheme.colorScheme.onBackground,
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedIndicatorColor = colorResource(id = R.color.transparent),
                    unfocusedIndicatorColor = colorResource(id = R.color.transparent),
                    disabledIndicatorColor = colorResource(id = R.color.transparent),
                    focusedLabelColor = MaterialTheme.colorScheme.primary
                ),

            placeholder = {
                Text(
                    text = context.getString(R.string.search_location),
                    style = getCustomTypography(MaterialTheme.typography).titleSmall.copy(color = MaterialTheme.colorScheme.primary,
                        fontSize = 14.sp
                    )
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null
                )
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()

                }
            ),
        )
        // Comparing to an empty string means a query of only spaces still counts as text and
        // switches to search mode.
        if (searchText == "") {
            // The 130 dp top padding clears the search field, which spans 60 to 110 dp from the
            // top (60 dp offset plus 50 dp height), leaving a 20 dp gap. The column scrolls
            // vertically while each LazyRow inside it scrolls horizontally.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 130.dp, start = 24.dp, end = 24.dp, bottom = 24.dp)
                    .verticalScroll(rememberScrollState())
                    .background(color = Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The flag is read during composition, so the section shows or hides with it. Only
                // this first title is made focusable, so D-pad focus can land on the top of the
                // list.
                if (isLocationsEnabled.value) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                            )
                            .focusable(),
                        text = context.getString(R.string.top_locations),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )

                    // The item count comes from the list size, and a contentType is derived from
                    // the same list, letting Compose reuse item slots of a matching type.
                    LazyRow(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp
                            )
                            .background(Color.Transparent)
                    ) {
                        // The lambda parameter is an index into locations.
                        items(locations.size, contentType = ServerListTVLocationsContentType(locations)) {
                            // The factory returns a function that is called here with the
                            // LazyItemScope receiver and the current index, and that call draws
                            // one card.
                            ServerListTVLocationsContent(locations, navHostController)(this, it)
                        }
                    }
                }
                // Same pattern as the locations section, but with 25 dp above the title to
                // separate it from the row before; this title is not focusable.
                if (isDedicatedIpEnabled.value) {
                    Text(
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 25.dp,
                        ),
                        text = context.getString(R.string.dedicated_ip),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )

                    LazyRow(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp
                            )
                            .background(Color.Transparent)
                    ) {
                        items(dedicatedIP.size, contentType = ServerListTVDedicatedIpContentType(dedicatedIP)) {
                            ServerListTVDedicatedIpContent(dedicatedIP, navHostController)(this, it)
                        }
                    }
                }
                // Streaming section, shown only while its flag is true and built from the
                // streaming list in the same way.
                if (isStreamingEnabled.value) {
                    Text(
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 25.dp,
                        ),
                        text = context.getString(R.string.streaming),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )

                    LazyRow(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp
                            )
                            .background(Color.Transparent)
                    ) {
                        items(streaming.size, contentType = ServerListTVStreamingContentType(streaming)) {
                            ServerListTVStreamingContent(streaming, navHostController)(this, it)
                        }
                    }
                }
                // DVPN section, with the same title-plus-row layout and spacing.
                if (isDvpnEnabled.value) {
                    Text(
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 25.dp,
                        ),
                        text = context.getString(R.string.dvpn),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )

                    LazyRow(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp
                            )
                            .background(Color.Transparent)
                    ) {
                        items(dvpn.size, contentType = ServerListTVDvpnContentType(dvpn)) {
                            ServerListTVDvpnContent(dvpn, navHostController)(this, it)
                        }
                    }
                }
                // P2P section, the last one in the column.
                if (isP2pEnabled.value) {
                    Text(
                        modifier = Modifier.padding(
                            start = 0.dp,
                            top = 25.dp,
                        ),
                        text = context.getString(R.string.p2p),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )

                    LazyRow(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp
                            )
                            .background(Color.Transparent)
                    ) {
                        items(p2p.size, contentType = ServerListTVP2pContentType(p2p)) {
                            ServerListTVP2pContent(p2p, navHostController)(this, it)
                        }
                    }
                }

            }
        }
            else {
                // The view model is a shared instance obtained from elsewhere, not created by this
                // composable.
                val searchViewModel = searchListViewModelSplash
                // Keyed on searchText, each keystroke cancels the running coroutine and starts a
                // new one, so the delay acts as a debounce and a lookup runs only after a 300 ms
                // pause. Typing "par" quickly fires one lookup for "par", not three.
                LaunchedEffect(searchText) {
                     Log.d("test_search_logic","LaunchedEffect ${searchText}")
                    // Inside this branch the text is never empty, so the wait is always 300 ms.
                    delay(if (searchText.isEmpty()) 0 else 300L)
                    // Results do not come back as a return value; they arrive through
                    // countriesList, which is observed below.
                    searchViewModel.getCountries(searchText, true)
                }
                // observeAsState without an initial value yields null until the LiveData emits.
                // The also block logs every server on each recomposition that has a list.
                val searchResults = searchViewModel.countriesList.observeAsState().value?.also {
                    it.forEach { server ->
                        Log.d("test_search", "SLS_ ${server.server_name} ${server.ping}")
                    }
                }
                // Until a list has been emitted, nothing is drawn below the field. An emitted
                // empty list still draws the column, holding an empty row.
                if (searchResults != null) {
                        // Uses the same 130 dp offset as the category view, so results appear
                        // where the rows they replace were.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 130.dp, start = 24.dp, end = 24.dp, bottom = 24.dp)
                                .verticalScroll(rememberScrollState())
                                .background(color = Color.Transparent),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // All results go in one horizontal row, and each card receives the
                            // server, the navigation controller and that server's ping value.
                            LazyRow(
                                modifier = Modifier
                                    .padding(
                                        start = 0.dp,
                                        top = 10.dp,
                                        end = 0.dp
                                    )
                                    .background(Color.Transparent)
                            ) {
                                // One card for each server found.
                                items(searchResults.size, contentType = ServerListTVSearchContentType(searchResults)) { index ->
                                    SearchServerItemTV(searchResults[index], navHostController, searchResults[index].ping)
                                }
                            }
                        }
                }
            }
    }
    }


/**
 * Places the header title in the top-left of the enclosing Box. Because it is declared on
 * BoxScope, align is available, and it can only be called from Box content.
 */
@Composable
fun BoxScope.HeaderRowSL(navHostController: NavHostController, title: String) {

    // Modifiers apply in order: 14 dp start and 16 dp top padding outside, then a 32 dp height,
    // then 5 dp of padding inside it on every side, which leaves 22 dp for the text. The
    // transparent color lets the screen background show through.
    Surface(
        modifier = Modifier
            .padding(start = 14.dp, top = 16.dp)
            .height(32.dp)
            .align(Alignment.TopStart)
            .padding(5.dp),
        color = colorResource(id = R.color.transparent)
    ) {
        // fillMaxHeight makes the text take the full 22 dp inner height instead of wrapping its
        // content.
        Text(
            modifier = Modifier.fillMaxHeight(),
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
