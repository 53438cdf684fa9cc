/*
 * Renders the tappable rows of a server list in four variants, each showing a country flag and the
 * server's name above a thin divider, three of them also showing a ping reading and a favourite
 * toggle. A tap on a server whose enable is 1 either selects it through onServer.onServerSelected,
 * stores it in BasePreferenceHelper as the smart-connect server, or hands the tap to a caller
 * callback, depending on the variant and the shared toChangeServer flag. A tap on any other server
 * stores it as subscriptionServerObject and opens the Subscription route. In the first three
 * variants, selection goes through a remembered isServerClicked flag: the click sets it, the next
 * composition calls onServerSelected with a callback that clears it, and then the back stack is
 * popped. Favourite taps flip a local state and call serverListViewModelSplash.favAndUnFav.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.favListServer
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.onServer
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen.Subscription
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

/**
 * Row for the main server list. serverPing defaults to 0, so a caller that omits it shows "0 ms".
 * Here the name goes through a string template, so a null server_name shows as the text "null"
 * instead of throwing.
 */
@Composable
fun ServerItem(
    server: Server,
    navHostController: NavHostController,
    serverPing : Int = 0
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // viewModel returns the HomeViewModel already held by the current ViewModelStoreOwner when one
    // exists, so the factory lambda, with the context and scope it captures, runs only when no
    // instance is stored yet.
    val viewModel: HomeViewModel = viewModel { HomeViewModel(context, scope) }
    // A new helper is built on every composition; it is only used inside the click handler.
    val baseHelper = BasePreferenceHelper(context)

    // Set by a tap on an enabled server when toChangeServer is false; read during composition
    // below to run the selection, and cleared only by the callback handed to onServerSelected.
    var isServerClicked by remember { mutableStateOf(false) }
    // Seeded once from server.isFavourited; remember keeps this first value even if a later
    // composition passes a server with a different flag. The toggle's !! needs it to be non-null
    // at tap time.
    val server_fav = remember { mutableStateOf(server.isFavourited) }
    // The favourite icon is picked from this value, read fresh from the server on each
    // composition, not from server_fav.
    val isServerFavourited: Boolean = (server.isFavourited == true)
    // Reading server_fav.value here subscribes this composition to it, so each favourite tap
    // recomposes the row and re-reads server.isFavourited for the icon.
    Log.d("test-server_fav_d", server_fav.value.toString())



    // Outer container: 1dp of bottom padding under the content, with the divider Surface aligned
    // to its bottom edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(0.dp, 0.dp, 0.dp, 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Runs in the composition body, not in the click handler: a tap sets the flag, Compose
        // recomposes, and this block performs the selection. It runs again on any recomposition
        // that happens while the flag is still true.
        if (isServerClicked) {
            Log.d("ServerCallbacks", "isServerClicked ${isServerClicked}")
            // The lambda resets the flag so this block stops firing once the selection reports
            // back.
            onServer.onServerSelected(
                context,
                viewModel, {
                    isServerClicked = false
                }, true, server
            )
            // Leaves the list screen straight after starting the selection, without waiting for
            // the callback.
            navHostController.popBackStack()
        }


        // The whole row is the tap target, with no ripple (indication = null) and its own
        // remembered interaction source.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 7.dp, 0.dp)
                .background(Color.Transparent)
                .clickable(
                    onClick = {

                        if (server.enable == 1) {
                            // When toChangeServer is true, the tap picks a smart-connect
                            // server and returns instead of connecting.
                            if (toChangeServer.value) {
                                // Stores the third entry of smartConnect as the smart list choice
                                // and this server as smartServerObject, then returns one screen;
                                // isServerClicked stays false, so onServerSelected is not called.
                                baseHelper.saveSmartList(smartConnect[2])
                                baseHelper.smartServerObject = server
                                navHostController.popBackStack()
                            } else {
                                // Deferred: the selection itself happens in the block at the top
                                // of the outer Box on the next composition.
                                isServerClicked = true
                            }
                        } else {
                            // For any enable value other than 1, the server is kept as
                            // subscriptionServerObject and setTrue(true) is called on the
                            // Subscription route object before navigating to it.
                            baseHelper.subscriptionServerObject = server
                            Subscription.setTrue(true)
                            navHostController.navigate(Subscription.route)
                        }
                    },
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            // An id of 0 is treated as no flag and the Icon is skipped, since 0 is never a valid
            // Android resource id. Enabled servers get the id from getDrawable, others from
            // getDrawableGray.
            var countryDrawable = 0


            countryDrawable = if (server.enable == 1) {
                Utils.getDrawable(
                    context, server.iso
                )
            } else {
                Utils.getDrawableGray(context, server.iso)
            }
            if (countryDrawable != 0)
                // 24dp circular flag with a 1dp gray border; its 15dp bottom padding matches the
                // name, ping and button, so all sit on one line above the divider.
                Icon(
                    painterResource(countryDrawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(top = 0.dp, bottom = 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painterResource(countryDrawable),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(Alignment.CenterStart),
                    tint = Color.Unspecified
                )




            // 40dp of start padding clears the 24dp flag with a 16dp gap, and 110dp of end padding
            // keeps the name clear of the ping text and favourite button; a long name is cut to
            // one line with an ellipsis inside that span.
            Surface(
                modifier = Modifier
                    .padding(40.dp, 0.dp, 110.dp, 15.dp)
                    .align(Alignment.CenterStart)
                    .background(Color.Transparent),
                color = Color.Transparent
            ) {
                Text(
                    text = "${server.server_name}",
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Sits 50dp from the end edge, left of the favourite button, which takes the last 29dp
            // (25dp size plus 4dp end padding).
            Text(
                text = "$serverPing ms",
                modifier = Modifier
                    .padding(0.dp, 0.dp, 50.dp, 15.dp)
                    .align(Alignment.CenterEnd),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(R.color.blue_text)
            )

            // Flips the local state and asks serverListViewModelSplash to favourite or unfavourite
            // this server; the icon does not read server_fav, so it only changes when
            // server.isFavourited does.
            IconButton(
                onClick = {
                   server_fav.value = !server_fav.value!!
                    serverListViewModelSplash.favAndUnFav(server)
                }, modifier = Modifier
                    .padding(0.dp, 0.dp, 4.dp, 15.dp)
                    .size(25.dp)
                    .align(Alignment.CenterEnd),
            ) {
                // fav_server3x for a favourited server, unfav_server3x otherwise;
                // Color.Unspecified keeps the drawable's own colours.
                Icon(
                    painterResource(
                        id = if (isServerFavourited) {
                            R.drawable.fav_server3x
                        } else {
                            R.drawable.unfav_server3x
                        }
                    ),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .size(width = 22.dp, height = 21.dp)
                    ,
                    tint = Color.Unspecified
                )
            }

        }

        // 1dp full-width divider at the bottom of the row, gray at 60% opacity.
        Surface(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .height(1.dp)
                .fillMaxWidth(1f)
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon)
        ) { }

    }

}


/**
 * Row for the favourites list. Same layout and favourite handling as ServerItem, but a tap on an
 * enabled server always selects it, with no toChangeServer branch, and afterwards the back stack
 * is popped to the Home bottom bar route instead of one step.
 */
@Composable
fun FavoriteServerItem(
    server: Server,
    navHostController: NavHostController,
    serverPing: Int
) {
    val context = LocalContext.current
    val baseHelper = BasePreferenceHelper(context)
    val scope = rememberCoroutineScope()
    val viewModel: HomeViewModel = viewModel { HomeViewModel(context, scope) }


    val server_fav = remember { mutableStateOf(server.isFavourited) }
    val isServerFavourited: Boolean = (server.isFavourited == true)
    Log.d("test-server_fav_d", server_fav.value.toString())

    // Same deferred selection as ServerItem, but the check sits outside the row Box and runs at
    // the top of each composition while the flag is set.
    var isServerClicked by remember { mutableStateOf(false) }
    if (isServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked ${isServerClicked}")
        onServer.onServerSelected(
            context,
            viewModel, {
                isServerClicked = false
            }, true, server
        )
        // Pops every destination above Home and keeps Home itself (inclusive = false) without
        // saving the popped state (saveState = false); if Home is not on the back stack, nothing
        // is popped.
        navHostController.popBackStack(BottomBarScreen.Home.route, false , false)


    }


    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(0.dp, 0.dp, 0.dp, 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 7.dp, 0.dp)
                .clickable(onClick = {

                    if (server.enable == 1) {
                        // Only sets the flag; the selection and the pop to Home happen in the
                        // block above on the next composition.
                        isServerClicked = true
                    } else {
                        baseHelper.subscriptionServerObject = server
                        Subscription.setTrue(true)
                        navHostController.navigate(Subscription.route)
                    }
                },
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Same flag lookup as ServerItem; this icon has no align modifier, so it takes the
            // inner Box's TopStart alignment.
            val countryDrawable: Int = if (server.enable == 1) {
                Utils.getDrawable(
                    context, server.iso
                )
            } else {
                Utils.getDrawableGray(context, server.iso)
            }
            if (countryDrawable != 0)
                Icon(
                    painterResource(countryDrawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painterResource(countryDrawable),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )


            Surface(
                modifier = Modifier
                    .padding(40.dp, 0.dp, 110.dp, 15.dp)
                    .align(Alignment.CenterStart)
                    .background(Color.Transparent),
                color = Color.Transparent
            ) {
                // server_name!! throws on a null name, where ServerItem's template would print
                // "null".
                Text(
                    text = server.server_name!!,
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Text(
                text = "$serverPing ms",
                modifier = Modifier
                    .padding(0.dp, 0.dp, 50.dp, 15.dp)
                    .align(Alignment.CenterEnd),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(R.color.blue_text)
            )

            IconButton(
                onClick = {
                    server_fav.value = !server_fav.value!!
                    serverListViewModelSplash.favAndUnFav(server)
                }, modifier = Modifier
                    .padding(0.dp, 0.dp, 4.dp, 15.dp)
                    .size(25.dp)
                    .align(Alignment.CenterEnd),
                ) {

                // Same choice as ServerItem, written as two separate Icon calls.
                if (isServerFavourited) {
                    Icon(
                        painterResource(id = R.drawable.fav_server3x),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .size(width = 22.dp, height = 21.dp)
                        ,
                        tint = Color.Unspecified

                    )
                } else {
                    Icon(
                        painterResource(id = R.drawable.unfav_server3x),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .size(width = 22.dp, height = 21.dp)
                        ,
                        tint = Color.Unspecified
                    )
                }

            }


        }

        Surface(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .height(1.dp)
                .fillMaxWidth(1f)
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon)
        ) { }

    }

}

/**
 * Row for search results. textColor colours the name, and the outer background uses the theme's
 * onBackground colour. isServerCallbackShown decides who handles a tap on an enabled server: true
 * runs the usual deferred selection, false leaves isServerClicked unset and calls onServerDisable.
 * serverPing has no default here.
 */
@Composable
fun ServerSearchItem(
    server: Server,
    navHostController: NavHostController,
    bgColor: Color = Color.White,
    textColor: Color = MaterialTheme.colorScheme.primary ,
    isServerCallbackShown : Boolean = true,
    serverPing: Int,
    onServerDisable : () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val baseHelper = BasePreferenceHelper(context)
    val viewModel: HomeViewModel = viewModel { HomeViewModel(context, scope) }

    var isServerClicked by remember { mutableStateOf(false) }
    val server_fav = remember { mutableStateOf(server.isFavourited) }
    val isServerFavourited: Boolean = (server.isFavourited == true)
    Log.d("test-server_fav_d", server_fav.value.toString())

    // Same deferred selection as ServerItem, popping one screen afterwards; it sits before the
    // Box, so it runs at the start of each composition while the flag is set.
    if (isServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked ${isServerClicked}")
        onServer.onServerSelected(
            context,
            viewModel, {
                isServerClicked = false
            }, true, server
        )
        navHostController.popBackStack()
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onBackground)
            .padding(0.dp, 0.dp, 0.dp, 1.dp),
        contentAlignment = Alignment.TopStart
    ) {


        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 7.dp, 0.dp)
                .clickable(onClick = {

                    if (server.enable == 1) {
                        // Same smart-connect path as ServerItem: stores the third smartConnect
                        // entry and this server, then pops one screen.
                        if (toChangeServer.value) {
                            baseHelper.saveSmartList(smartConnect[2])
                            baseHelper.smartServerObject = server
                            navHostController.popBackStack()
                        } else {
                            // Copying the parameter into the flag means the selection block runs
                            // only when isServerCallbackShown is true; with false the flag stays
                            // false.
                            isServerClicked = isServerCallbackShown
                        }
                        // This check does not depend on toChangeServer. Example: enable 1,
                        // toChangeServer true and isServerCallbackShown false stores the smart
                        // server, pops the back stack and then also calls onServerDisable; with
                        // toChangeServer false it only calls onServerDisable.
                        if (!isServerCallbackShown){
                            onServerDisable()
                        }

                    } else {
                        // Same subscription path as the other variants for servers whose enable is
                        // not 1.
                        baseHelper.subscriptionServerObject = server
                        Subscription.setTrue(true)
                        navHostController.navigate(Subscription.route)
                    }
                },
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Same flag lookup; an id of 0 skips the icon.
            val countryDrawable: Int = if (server.enable == 1) {
                Utils.getDrawable(
                    context, server.iso
                )
            } else {
                Utils.getDrawableGray(context, server.iso)
            }
            if (countryDrawable != 0)
                Icon(
                    painterResource(countryDrawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, 15.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painterResource(countryDrawable),
                            contentScale = ContentScale.FillBounds
                        )
                        .align(Alignment.CenterStart),
                    tint = Color.Unspecified
                )


            Surface(
                modifier = Modifier
                    .padding(40.dp, 0.dp, 110.dp, 15.dp)
                    .align(Alignment.CenterStart)
                    .background(Color.Transparent),
                color = Color.Transparent
            ) {
                // Uses the caller's textColor; !! throws if server_name is null.
                Text(
                    text = server.server_name!!,
                    modifier = Modifier.align(Alignment.CenterStart),
                    style = MaterialTheme.typography.labelMedium,
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Text(
                text = "$serverPing ms",
                modifier = Modifier
                    .padding(0.dp, 0.dp, 50.dp, 15.dp)
                    .align(Alignment.CenterEnd),
                style = MaterialTheme.typography.displayMedium,
                color = colorResource(R.color.blue_text)
            )

            // Same favourite toggle as ServerItem; the icon follows server.isFavourited, not
            // server_fav.
            IconButton(
                onClick = {
                    server_fav.value = !server_fav.value!!
                    serverListViewModelSplash.favAndUnFav(server)
                }, modifier = Modifier
                    .padding(0.dp, 0.dp, 4.dp, 15.dp)
                    .size(25.dp)
                    .align(Alignment.CenterEnd),
            ) {

                if (isServerFavourited) {
                    Icon(
                        painterResource(id = R.drawable.fav_server3x),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .size(width = 22.dp, height = 21.dp)
                        ,
                        tint = Color.Unspecified

                    )
                } else {
                    Icon(
                        painterResource(id = R.drawable.unfav_server3x),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .size(width = 22.dp, height = 21.dp)
                        ,
                        tint = Color.Unspecified
                    )
                }

            }


        }

        // Divider as in the other rows, drawn over the onBackground colour here.
        Surface(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .height(1.dp)
                .fillMaxWidth(1f)
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon)
        ) { }

    }

}

/**
 * Simplest variant, laid out as a Row of flag and name with no ping or favourite button. A tap on
 * an enabled server never selects or navigates here: it stores the third smartConnect entry and
 * the server as the smart-connect choice, then leaves the next step to onServerDisable. Servers
 * with any other enable value go to Subscription as in the other variants.
 */
@Composable
fun ServerSpecificItem(
    server: Server,
    navHostController: NavHostController,
    onServerDisable :() -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val baseHelper = BasePreferenceHelper(context)
    var isServerClicked by remember { mutableStateOf(false) }



    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(0.dp, 0.dp, 0.dp, 1.dp),
        contentAlignment = Alignment.TopStart
    ) {


        // A Row puts the flag and name side by side, so the name needs no fixed 40dp start padding
        // as in the Box variants.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp, 12.dp, 7.dp, 0.dp)
                .clickable(
                    onClick = {
                        if (server.enable == 1) {
                            // Both values are written before onServerDisable runs, so they are
                            // already stored when the callback runs.
                            baseHelper.saveSmartList(smartConnect[2])
                            baseHelper.smartServerObject = server
                            onServerDisable()
                        } else {
                            baseHelper.subscriptionServerObject = server
                            Subscription.setTrue(true)
                            navHostController.navigate(Subscription.route)
                        }
                    },
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Same coloured or gray flag lookup; 0 skips the icon.
            val countryDrawable: Int = if (server.enable == 1) {
                Utils.getDrawable(
                    context, server.iso
                )
            } else {
                Utils.getDrawableGray(context, server.iso)
            }
            if (countryDrawable != 0)
                Icon(
                    painterResource(countryDrawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, 16.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(R.color.gray_opac_04), CircleShape)
                        .paint(
                            painterResource(countryDrawable),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )


            // 16dp of start padding spaces the name from the flag, and it is centred vertically in
            // the Row. With no maxLines or overflow set, a long name wraps instead of being cut.
            Text(
                text = server.server_name!!,
                modifier = Modifier
                    .padding(16.dp, 0.dp, 0.dp, 18.dp)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )


        }

        Surface(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .height(1.dp)
                .fillMaxWidth(1f)
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon)
        ) { }

    }

}

/**
 * Previews use the first entry of favListServer; get(0) throws if that list is empty. This one
 * relies on the default serverPing of 0.
 */
@Preview(showBackground = true)
@Composable
fun ServerItemPreview() {
    ServerItem(
        server = favListServer.get(0),
        navHostController = rememberNavController()
    )
}

@Preview(showBackground = true)
@Composable
fun FavoriteServerItemPreview() {
    FavoriteServerItem(
        server = favListServer.get(0),
        navHostController = rememberNavController(),
        serverPing = 0
    )
}

/**
 * Makes the same call as FavoriteServerItemPreview; only the function name differs.
 */
@Preview(showBackground = true)
@Composable
fun FavoriteServerItemPreviewDark() {
    FavoriteServerItem(
        server = favListServer.get(0),
        navHostController = rememberNavController(),
        serverPing = 0
    )

}


/**
 * Uses the default colours and isServerCallbackShown = true, with an empty onServerDisable.
 */
@Preview(showBackground = true)
@Composable
fun ServerSearchItemPreview() {

    ServerSearchItem(
        server = favListServer.get(0),
        navHostController = rememberNavController(),
        serverPing = 0,
        onServerDisable = {}
    )

}
