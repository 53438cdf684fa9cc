/*
 * Draws one country entry of a server list in Compose: a header with the country's flag, name,
 * location count and an arrow that opens a list of that country's servers. Opening the list reads
 * the grouped servers from serverListViewModelSplash's LiveData at this row's index and passes
 * them to ExpandableRow, which draws each server with its ping and a favourite button. Tapping an
 * enabled server either saves it as the smart server and goes back, when toChangeServer is set, or
 * stores it in the top-level serverInfoObj and raises a flag. On the next recomposition that flag
 * makes the code call onServer.onServerSelected and pop the back stack. Tapping a disabled server
 * opens the subscription screen instead.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.favListServer
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/**
 * The header shows server's flag, name and enable state, and countryTotalServers gives the count
 * it prints; index picks this country's group in the grouped LiveData list, so it must match the
 * country's position in that list.
 */
@Composable
fun CountryItem(
    server: Server,
    category: String,
    countryTotalServers: Int,
    navHostController: NavHostController,
    index: Int
){
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 1.dp)
    ) {
        val context = LocalContext.current
        val helper = BasePreferenceHelper(context)

        val countrySize by rememberSaveable { mutableStateOf(server.totalServers) }
        // Kept with rememberSaveable, so the open or closed state survives configuration changes;
        // both the header Box and the arrow flip it.
        var isServerExpanded by rememberSaveable { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // The factory lambda runs only when the current ViewModelStoreOwner holds no HomeViewModel
        // yet; otherwise the stored instance is returned, and it keeps the context and scope from
        // when it was first made.
        val homeViewModel: HomeViewModel = viewModel {
            HomeViewModel(context, scope)
        }

        var isServerClicked by remember {
            mutableStateOf(false)
        }

        if (isServerClicked) {
            Log.d("ServerCallbacks","isServerClicked $isServerClicked")
            onServer.onServerSelected(context, homeViewModel, { isServerClicked = false }, true, server)
            navHostController.popBackStack()
        }


        var isServerServerClicked by remember {
            mutableStateOf(false)
        }

        if (isServerServerClicked) {
            Log.d("ServerCallbacks","isServerClicked $isServerServerClicked")
            onServer.onServerSelected(context, homeViewModel, { isServerServerClicked = false }, true, server)
            navHostController.popBackStack()
        }

        // serverLogo is a drawable resource id: a colour flag when enable is 1 and a grey flag
        // otherwise; 0 means no drawable was found.
        val serverLogo = if(server.enable == 1){
            Utils.getDrawable(context,server.iso)
        }else {
            Utils.getDrawableGray(context,server.iso)
        }
        Column(
            Modifier
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                    .background(Color.Transparent)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            isServerExpanded = !isServerExpanded
                        })

            ) {
                Log.d("test_server_flag",server.country +" " + serverLogo)
                // When no flag resource exists, the whole header content is skipped, including
                // name, count and arrow, leaving an empty clickable Box; the bottom divider is
                // skipped too.
                if (serverLogo!= 0){
                    // Unspecified tint keeps the flag's own colours; the flag is clipped to a
                    // circle and given a thin grey ring.
                    Icon(
                        painter = painterResource(serverLogo),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .padding(bottom = 15.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                            .border(
                                1.dp,
                                colorResource(id = R.color.gray_opac_04),
                                CircleShape
                            )
                            .paint(
                                painterResource(id = serverLogo),
                                contentScale = ContentScale.FillBounds
                            )
                            .align(Alignment.CenterStart),
                        tint = Color.Unspecified
                    )

                    // The 110dp end padding keeps a long country name out of the space used by the
                    // count text and arrow, so it is cut off with an ellipsis before reaching
                    // them.
                    Surface(
                        modifier = Modifier
                            .padding(start = 40.dp, end = 110.dp, bottom = 15.dp)
                            .align(Alignment.CenterStart)
                            .background(Color.Transparent),
                        color = Color.Transparent
                    ) {
                        // country must not be null here, because the !! throws a
                        // NullPointerException when it is.
                        Text(
                            text = server.country!!,
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.primary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                        )
                    }

                    // The count comes from the countryTotalServers parameter, not from
                    // server.totalServers; for example, 3 renders as "3 " followed by the
                    // locations string.
                    Text(
                        text = "${countryTotalServers} ${context.getString(R.string.locations)}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier
                            .padding(end = 50.dp, bottom = 15.dp)
                            .align(Alignment.CenterEnd)
                            .alpha(0.4f),
                    )

                    // The arrow has its own clickable inside the clickable header, so a tap on it
                    // is consumed there and flips the expanded state once rather than twice.
                    val arrowMod = Modifier
                        .padding(end = 4.dp, bottom = 15.dp)
                        .size(12.dp, 7.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = {
                                isServerExpanded = !isServerExpanded
                            })

                    // The up arrow shows while the list is open and the down arrow while it is
                    // closed.
                    Icon(
                        painter = if (isServerExpanded)
                            painterResource(id = R.drawable.dragarrow3x)
                        else
                            painterResource(id = R.drawable.downarrow3x),
                        contentDescription = "Server Logo",
                        modifier = arrowMod,
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }


            // The LiveData is observed only while the list is open; observeAsState gives null
            // until a value has been emitted.
            if (isServerExpanded) {
                val groupServerByCountry = serverListViewModelSplash.liveDataGroupServers.observeAsState().value
                // Nothing is drawn when the grouped list is still null or the chosen group has no
                // servers.
                groupServerByCountry?.get(index)?.servers?.let { ExpandableRow(it, navHostController) }
            }
        }

        // A 1dp grey line drawn across the bottom of the outer Box separates this country from the
        // next.
        if (serverLogo!= 0) {
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(R.color.gray_icon)
            ) {
                Text(
                    text = stringResource(id = R.string.empty_space),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal
                )
            }
        }
    }
}

/**
 * Top-level state that every ExpandableRow shares: it holds the last server tapped for connection,
 * and the selection pass reads it after the click flag is raised.
 */
var serverInfoObj: MutableState<Server> = mutableStateOf(Server())
@Composable
fun ColumnScope.ExpandableRow(server: ArrayList<Server>,navHostController: NavHostController) {
    val context = LocalContext.current
    val helper = BasePreferenceHelper(context)
    val scope = rememberCoroutineScope()
    // Within the same ViewModelStoreOwner this returns the same HomeViewModel that CountryItem
    // got.
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context,scope) }
    // One flag, held with plain remember, covers every server row in this list.
    var isExpServerClicked by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .padding(start = 40.dp, top = 2.dp, end = 26.dp, bottom = 28.dp)
            .background(Color.Transparent)
    ) {
        server.forEach { it ->

            var isFavSaveable by rememberSaveable { mutableStateOf(it.isFavourited) }
            // The heart icon follows this value, read fresh from the server object on each
            // recomposition, not the saved isFavSaveable.
            val isFav = it.isFavourited == true
            Log.d("test-server_fav_d",it.server_name +" " + it.ping + " "+  isFavSaveable)

            // This check sits inside the forEach, but the callback passed to onServerSelected
            // lowers the flag, so only the first row's pass selects the clicked server (the shared
            // serverInfoObj, not the row's own server) and pops the back stack.
            if (isExpServerClicked) {
                onServer.onServerSelected(context,
                    homeViewModel, { isExpServerClicked = false }, true, serverInfoObj.value)
                navHostController.popBackStack()
            }

            // A tap acts only on the row's own server: enabled servers are changed or connected,
            // and disabled ones lead to subscription.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 15.dp)
                    .background(Color.Transparent)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = {
                            if (it.enable == 1) {
                                // In change mode the server is not connected: the code saves
                                // smartConnect[2] as the smart list choice, stores this server as
                                // the smart server object and goes back.
                                if (toChangeServer.value) {
                                    Log.d("test_change_Server", "true-Change")
                                    helper.saveSmartList(smartConnect[2])
                                    helper.setSmartServerObject(it)
                                    navHostController.popBackStack()
                                }
                                else {
                                    Log.d("test_change_Server", "false : Connect")
                                    // The server is stored before the flag is raised, so that when
                                    // the selection pass above runs on the next recomposition it
                                    // reads this server from serverInfoObj.
                                    serverInfoObj.value = it
                                    isExpServerClicked = true
                                }
                            }else{
                                // Disabled servers lead to the subscription screen
                                helper.setSubscriptionServerObject(it)
                                // The subscription flag is set before navigating, so it is already
                                // in place when the subscription route opens.
                                Screen.Subscription.setTrue(true)
                                navHostController.navigate(Screen.Subscription.route)
                            }
                        })




            ) {
                Text(
                    text = it.server_name.toString(),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSecondary,
                    modifier = Modifier
                        .padding(start = 16.dp, bottom = 0.dp)
                        .align(Alignment.CenterVertically)
                        .alpha(0.4f)
                )



                Spacer(modifier = Modifier.weight(1f))
                // Ping is printed as is with a unit; a ping of 45 renders "45 ms".
                Text(
                    text = "${it.ping} ms",
                    style = MaterialTheme.typography.displayMedium,
                    color = colorResource(R.color.blue_text),
                    modifier = Modifier
                        .padding(start = 0.dp, end = 30.dp)
                        .align(Alignment.CenterVertically)
                )



                val favMod = Modifier
                    .padding(end = 16.dp, bottom = 0.dp)
                    .size(25.dp)
                    .align(Alignment.CenterVertically)

                // The button flips the saved local flag, which throws if it is null because of !!,
                // and then passes the server to favAndUnFav on the shared list view model.
                IconButton(onClick = {isFavSaveable = !isFavSaveable!!
                                     serverListViewModelSplash.favAndUnFav(it)
                                     }, modifier = favMod) {
                    Icon(
                        painter = if (isFav)  painterResource(id = R.drawable.fav_server3x) else painterResource(
                            id = R.drawable.unfav_server3x
                        ),
                        contentDescription = "Server Logo",
                        modifier = Modifier.size(22.dp, 21.dp),
                        tint = Color.Unspecified
                    )
                }






            }
            // A 1dp grey line follows each server row, including the last one.
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f),
                color = colorResource(R.color.gray_icon)
            ) {
                Text(
                    text = stringResource(id = R.string.empty_space),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal
                )

            }

        }
    }
}
@Preview
@Composable
fun CountryItemPreview(){
    // The preview needs favListServer to hold at least one server, since index 0 is read directly;
    // it passes a category of "servers", a count of 1 and group index 0.
    CountryItem(favListServer[0],"servers",1,rememberNavController(),0)
}
