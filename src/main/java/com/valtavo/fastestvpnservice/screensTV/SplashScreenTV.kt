/*
 * Shows the TV splash screen and then sends the user to the main TV screen or the login screen,
 * depending on the stored logged-in flag. During composition, logged-in users get the splash,
 * server-list and search-list view models created and stored in top-level variables for other
 * screens to use. A one-time effect then starts the server data request, waits 2.5 seconds,
 * removes the splash from the back stack and navigates.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.ServerDataGlobal
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.searchListViewModelSplash
import com.valtavo.fastestvpnservice.screens.serverListViewModelSplash
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV
import com.valtavo.fastestvpnservice.viewmodels.SearchListViewModel
import com.valtavo.fastestvpnservice.viewmodels.ServerListViewModel
import com.valtavo.fastestvpnservice.viewmodels.SplashViewModel
import kotlinx.coroutines.delay

/**
 * Assigned only on the logged-in path; reading it before then throws, which is why the effect
 * checks isInitialized first.
 */
lateinit var splashViewModelSplash: SplashViewModel

/**
 * Top-level, so the list lasts as long as the process and is shared by any code that imports it.
 */
var serversListGlobalTV = ArrayList<ServerDataGlobal>()

@SuppressLint("CheckResult")
@Composable
fun SplashTV(navHostController: NavHostController) {

    val context = LocalContext.current
    val baseHelper = BasePreferenceHelper(context)

    // FillBounds stretches the theme-dependent background to the whole box, ignoring its aspect
    // ratio.
    Box(
        modifier = Modifier
            .paint(
                painterResource(id = if (isDarkTheme.value) R.drawable.bg_app else R.drawable.bg_app_light),
                contentScale = ContentScale.FillBounds
            )
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.fastestapp_logo3x),
            contentDescription = "FastestVPN",
            modifier = Modifier
                .width(146.dp)
                .height(199.dp)
                .align(Alignment.Center),
        )
        // Padding comes before the size modifiers, so the 202×28 image sits 50dp above the bottom
        // edge.
        Image(
            painter = painterResource(id = R.drawable.fastestvpn_name3),
            contentDescription = "FastestVPN Name",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 50.dp)
                .width(202.dp)
                .height(28.dp),
        )
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
        }
    }

    val isLoggedIn = baseHelper.loggedInState

    // Logged-in users get the view models created and a longer delay while server data loads
    val delayValue: Long = if (isLoggedIn) {
        // viewModel returns the instance kept by the current ViewModelStoreOwner, so recomposition
        // reuses these objects rather than running the factories again.
        splashViewModelSplash = viewModel { SplashViewModel(context) }
        serverListViewModelSplash = viewModel { ServerListViewModel(context) }
        // Must come after the two assignments above, since this factory reads both variables.
        searchListViewModelSplash = viewModel {
            SearchListViewModel(context, serverListViewModelSplash, splashViewModelSplash)
        }
        2500L
    } else {
        1000L
    }

    // A constant key means the effect runs once on first composition and is not restarted by
    // recomposition.
    LaunchedEffect(true) {
        if (isLoggedIn){
            if (::splashViewModelSplash.isInitialized) {
                splashViewModelSplash.serverDataApi()
            }
            delay(delayValue)
            // Popping first removes the splash, so pressing back from the next screen does not
            // return here.
            navHostController.popBackStack()
            navHostController.navigate(ScreenTV.BottomBarTV.route)
        } else {
            navHostController.popBackStack()
            navHostController.navigate(ScreenTV.LoginTV.route)
        }
    }
}
