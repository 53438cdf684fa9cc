/*
 * Renders one server entry of the TV server screens in three layouts: a fixed 160 by 150 dp grid
 * tile, a full-width search row, and a full-width favourites row that adds ping text and a
 * favourite toggle. Each layout keeps its own remembered focus flag, which swaps the background
 * color when the item gains or loses focus. Clicks do nothing unless server.getEnable() returns 1,
 * and disabled servers get a gray flag from Utils.getDrawableGray. A click either stores the
 * server as the smart-connect choice through BasePreferenceHelper and pops the back stack, or sets
 * a remembered clicked flag. On the next recomposition that flag makes onServerTV.onServerSelected
 * run before navigation, with a lambda that clears the flag.
 */
package com.valtavo.fastestvpnservice.customItems

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.navigation.isFirstItemFocused
import com.valtavo.fastestvpnservice.navigation.isFirstItemPressed
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.navHostControllerGlobal
import com.valtavo.fastestvpnservice.screensTV.onServerTV
import com.valtavo.fastestvpnservice.screensTV.ServerListTV
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Grid tile for one server. Which action a click takes depends on toChangeServer at the moment of
 * the click. serverPing defaults to 0, so a caller that omits it shows "0 ms".
 */
@Composable
fun ServerItemTV(server: Server, navHostController: NavHostController, serverPing: Int = 0) {

            val context = LocalContext.current
            // The scope belongs to this composable and goes into the HomeViewModel factory.
            // viewModel only runs the factory when no HomeViewModel exists yet in the current
            // ViewModelStoreOwner, so later items reuse that first instance and the scope it was
            // built with.
            val coroutineScope = rememberCoroutineScope()
            // Setting this flag in the click handler causes a recomposition, and that
            // recomposition runs the block guarded below.
            var isServerClicked by remember { mutableStateOf(false) }
            val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
            // The helper is not remembered, so a new BasePreferenceHelper is built on every
            // recomposition of the tile.
            val helper: BasePreferenceHelper = BasePreferenceHelper(context)
            // The remembered value comes from server.isFavourited only on the first composition.
            // Later changes on the server object do not update it.
            var isFavourited by remember { mutableStateOf(server.isFavourited) }
            val isServerFavourited = server.isFavourited == true
            Log.d("test-server_fav_d", isFavourited.toString())
            // Focus state drives both the border color and the background color of the card.
            var isItemFocused by remember { mutableStateOf(false) }

            Box(modifier = Modifier
                .size(160.dp, 150.dp)
                .padding(bottom = 0.dp)) {
                // This block runs inside composition, so it repeats on every recomposition while
                // the flag stays true. The lambda passed as the third argument lets
                // onServerSelected set the flag back to false.
                if (isServerClicked) {
                    Log.d("ServerCallbacks", "isServerClicked " + isServerClicked.toString())
                    onServerTV.onServerSelected(
                        context,
                        homeViewModel,
                        { isServerClicked = false },
                        true,
                        server
                    )
                    // Plain popBackStack removes only the top destination. FavoriteServerItemTV
                    // instead pops to the Home route.
                    navHostController.popBackStack()
                }

                // The 150 dp card plus the 10 dp background-colored Surface make up the 160 dp
                // width. The Surface works as the gap between neighbouring tiles.
                Row(
                    modifier = Modifier.size(160.dp, 150.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onFocusChanged comes before focusable, so it sees the focus of this node.
                    // The clickable has indication = null, so no ripple is drawn and the color
                    // change is the only visual feedback. A 0.dp BorderStroke equals Dp.Hairline,
                    // which draws a one-pixel border in the same color as the background.
                    Column(
                        modifier = Modifier
                            .size(150.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp)
                            .border(
                                BorderStroke(
                                    0.dp,
                                    if (isItemFocused) MaterialTheme.colorScheme.inverseOnSurface
                                    else MaterialTheme.colorScheme.onBackground
                                ),
                                shape = RoundedCornerShape(4.dp)
                            )
                            .background(
                                if (isItemFocused) MaterialTheme.colorScheme.inverseOnSurface
                                else MaterialTheme.colorScheme.onBackground,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .onFocusChanged { isItemFocused = it.isFocused }
                            .focusable()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Any value other than 1 makes the click a no-op. The tile can
                                // still take focus and highlight.
                                if (server.getEnable() == 1) {
                                    // When toChangeServer is true, the server is only stored as
                                    // the smart-connect choice and the screen pops. When it is
                                    // false, a connection is started through isServerClicked.
                                    if (toChangeServer.value) {
                                        // The entry at index 2 of smartConnect is saved first,
                                        // then the server object, and only then is the screen
                                        // popped.
                                        helper.saveSmartList(smartConnect[2])
                                        helper.setSmartServerObject(server)
                                        navHostController.popBackStack()
                                    } else {
                                        isServerClicked = true
                                    }
                                }
                            },
                        verticalArrangement = Arrangement.SpaceAround,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The flag resource is looked up by the server's ISO code, in color for
                        // enabled servers and gray otherwise. A result of 0 is not a valid
                        // resource id, and painterResource would fail on it.
                        val drawable = if (server.getEnable() == 1) Utils.getDrawable(
                            context,
                            server.getIso()
                        ) else Utils.getDrawableGray(context, server.getIso())
                        // When no resource is found the icon is skipped entirely, and the column
                        // holds only the name and ping texts.
                        if (drawable != 0)
                            // The same painter feeds both Icon and the paint modifier. Clipping to
                            // CircleShape plus a 1 dp border gives a round flag, and
                            // Color.Unspecified keeps the image's own colors.
                            Icon(
                                painter = painterResource(id = drawable),
                                contentDescription = "Server Logo",
                                modifier = Modifier
                                    .padding(top = 20.dp)
                                    .size(44.dp)
                                    .clip(CircleShape)
                                    .border(1.dp, colorResource(id = R.color.gray_opac_04), CircleShape)
                                    .paint(
                                        painter = painterResource(id = drawable),
                                        contentScale = ContentScale.FillBounds
                                    ),
                                tint = Color.Unspecified
                            )

                        // toString() on a null server_name shows the text "null" instead of
                        // throwing. The other two layouts use !!, which throws on null.
                        Text(
                            text = server.server_name.toString(),
                            modifier = Modifier
                                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                                .align(Alignment.CenterHorizontally),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelMedium
                        )
                        // The ping text is always shown, so a tile built with the default
                        // parameter reads "0 ms".
                        Text(
                            text = "$serverPing ms",
                            modifier = Modifier
                                .padding(top = 8.dp, end = 0.dp)
                                .align(Alignment.CenterHorizontally)
                                .alpha(1f),
                            color = MaterialTheme.colorScheme.tertiary,
                            style = MaterialTheme.typography.displayMedium
                        )
                    }
                    Surface(
                        modifier = Modifier
                            .padding(start = 0.dp, end = 0.dp)
                            .height(150.dp)
                            .width(10.dp)
                            .alpha(1f),
                        color = MaterialTheme.colorScheme.background
                    ) {}
                }
            }

}






/**
 * Search result row. A click only saves the server as the smart-connect choice and pops back; it
 * never calls onServerSelected. The serverPing parameter is not drawn in this layout.
 */
@Composable
fun SearchServerItemTV(server: Server, navHostController: NavHostController, serverPing: Int) {
    val context = LocalContext.current
    val helper: BasePreferenceHelper = BasePreferenceHelper(context)
    val coroutineScope = rememberCoroutineScope()
    val homeViewModel: HomeViewModel = viewModel { HomeViewModel(context, coroutineScope) }
        var isFavourited by remember { mutableStateOf(server.isFavourited) }
        val isServerFavourited = server.isFavourited == true
        Log.d("test-server_fav_d", isFavourited.toString())
        var isItemFocused by remember { mutableStateOf(false) }
        var isServerClicked by remember { mutableStateOf(false) }
    if (isServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked " + isServerClicked.toString())
    }

        // Focus handlers sit on the inner Row, but the flag they set is read here, so the whole
        // Box takes the focus color. Unfocused rows are transparent and show whatever lies behind
        // them.
        Box (modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isItemFocused) MaterialTheme.colorScheme.inverseOnSurface
                else Color.Transparent
            )
            .padding(bottom = 1.dp)) {
            // Top padding of 12 dp and the bottom paddings on the icon and text together set the
            // row height above the divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                    .onFocusChanged { isItemFocused = it.isFocused }
                    .focusable()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Same sequence as the toChangeServer branch of ServerItemTV: smart list
                        // entry, then server object, then popBackStack. Disabled servers are
                        // ignored.
                        if (server.getEnable() == 1) {
                            helper.saveSmartList(smartConnect[2])
                            helper.setSmartServerObject(server)
                            navHostController.popBackStack()
                        }
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Flag selection and the zero-id guard work the same way as in the grid tile, with
                // a smaller 24 dp icon.
                val drawable = if (server.getEnable() == 1) Utils.getDrawable(
                    context,
                    server.getIso()
                ) else Utils.getDrawableGray(context, server.getIso())
                if (drawable != 0)
                    Icon(
                        painter = painterResource(id = drawable),
                        contentDescription = "Server Logo",
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                            .border(1.dp, colorResource(id = R.color.gray_opac_04), CircleShape)
                            .paint(
                                painter = painterResource(id = drawable),
                                contentScale = ContentScale.FillBounds
                            ),
                        tint = Color.Unspecified
                    )
                // !! throws a NullPointerException if server_name is null, and that happens during
                // composition of the row.
                Text(
                    text = server.server_name!!,
                    modifier = Modifier
                        .padding(start = 16.dp, bottom = 18.dp)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium

                )
            }
            // Thin divider along the bottom edge
            Surface(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .alpha(0.6f)
                    .align(Alignment.BottomCenter),
                color = colorResource(id = R.color.gray_icon)
            ) {}

        }

}




/**
 * Favourites row: flag, name, a weighted spacer, ping text and a favourite toggle button.
 * Selecting an enabled server starts the onServerSelected cycle and returns to the Home
 * destination.
 */
@Composable
fun FavoriteServerItemTV(server: Server, navHostController: NavHostController, serverPing: Int) {
    val context = LocalContext.current
    var isItemFocused by remember { mutableStateOf(false) }
    val helper: BasePreferenceHelper = BasePreferenceHelper(context)
    val coroutineScope = rememberCoroutineScope()
    val homeViewModel =
        viewModel<HomeViewModel> {
            HomeViewModel(
                context,
                coroutineScope
            )
        }
    // Only the IconButton below changes this local value. The icon itself is chosen from
    // isServerFavourited.
    var isFavourited by remember { mutableStateOf(server.isFavourited) }
    val isServerFavourited = server.isFavourited == true
    Log.d("test-server_fav_d", isFavourited.toString())
    var isFavServerClicked by remember { mutableStateOf(false) }

    // Same composition-time cycle as in ServerItemTV, with the reset lambda clearing
    // isFavServerClicked. After the call, every destination above Home is popped, because
    // inclusive = false keeps Home itself. The two shared flags isFirstItemPressed and
    // isFirstItemFocused are set last.
    if (isFavServerClicked) {
        Log.d("ServerCallbacks", "isServerClicked " + isFavServerClicked.toString())
        onServerTV.onServerSelected(
            context,
            homeViewModel,
            { isFavServerClicked = false },
            true,
            server
        )
        // If the Home route is not on the back stack, popBackStack with a route pops nothing and
        // returns false.
        navHostController.popBackStack(BottomBarScreen.Home.route, inclusive = false)
        isFirstItemPressed.value = true
        isFirstItemFocused.value = true
    }
    Box (modifier = Modifier
        .fillMaxWidth()
        .background(if (isItemFocused) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
        .padding(bottom = 1.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 12.dp, end = 7.dp)
                .onFocusChanged { isItemFocused = it.isFocused }
                .focusable()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The click only raises the flag. All selection work happens in the block
                    // above on the following recomposition.
                    if (server.getEnable() == 1) {
                        isFavServerClicked = true
                    }
                },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            val drawable = if (server.getEnable() == 1) Utils.getDrawable(
                context,
                server.getIso()
            ) else Utils.getDrawableGray(context, server.getIso())
            if (drawable != 0)
                Icon(
                    painter = painterResource(id = drawable),
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(1.dp, colorResource(id = R.color.gray_opac_04), CircleShape)
                        .paint(
                            painter = painterResource(id = drawable),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )
            Text(
                text = server.server_name!!,
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium

            )
            // Weight 1f takes all width left in the full-width Row, which pushes the ping text and
            // the favourite button to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "$serverPing ms",
                modifier = Modifier
                    .padding(end = 30.dp, bottom = 18.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.displayMedium
            )
            // The click flips the local isFavourited and then calls favAndUnFav on the shared
            // serverListViewModelSplash. The !! throws if server.isFavourited was null when the
            // state was first remembered.
            IconButton(
                onClick = {
                    isFavourited = !isFavourited!!
                    serverListViewModelSplash.favAndUnFav(server)

                },
                modifier = Modifier
                    .padding(end = 0.dp, bottom = 18.dp)
                    .size(25.dp)
            ) {
                // The painter follows isServerFavourited, which is read from server.isFavourited
                // on each recomposition. So the icon shows the server object's value, not the
                // local toggle.
                Icon(
                    painter = if (isServerFavourited) {
                        painterResource(id = R.drawable.fav_server3x)
                    } else{
                        painterResource(id = R.drawable.unfav_server3x)},
                    contentDescription = "Server Logo",
                    modifier = Modifier
                        .size(22.dp,21.dp),
                    tint = Color.Unspecified
                )
            }
        }
        // Thin divider along the bottom edge
        Surface(
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp)
                .height(1.dp)
                .fillMaxWidth()
                .alpha(0.6f)
                .align(Alignment.BottomCenter),
            color = colorResource(id = R.color.gray_icon)
        ) {}

    }

}

@Preview
@Composable
fun ServerListTVPreview(){
    // The preview depends on navHostControllerGlobal being initialized.
    ServerListTV(navHostControllerGlobal)
}
