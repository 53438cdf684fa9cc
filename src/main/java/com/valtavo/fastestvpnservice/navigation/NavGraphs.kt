/*
 * Phone and TV navigation graphs, one of which MainActivity shows. The phone graph starts at Home
 * when the stored login flag is set and at Started otherwise; the TV graph always starts at the
 * splash. Both sign-in callbacks pop the sign-in route before navigating on. BottomBarTV places
 * the TV home above a two-item bar and links focus through shared state: when isFirstItemPressed
 * turns true, focus moves to the Home item and the flag is reset.
 */
package com.valtavo.fastestvpnservice.navigation

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.beans.toChangeServer
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.screens.ServerList
import com.valtavo.fastestvpnservice.screens.SignIn
import com.valtavo.fastestvpnservice.screens.Started
import com.valtavo.fastestvpnservice.screens.SubscriptionScreen
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Home
import com.valtavo.fastestvpnservice.screens.bottomNavBarScreens.Settings
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.NotificationsScreen
import com.valtavo.fastestvpnservice.screens.settingsScreenAll.SplitTunnelingScreen
import com.valtavo.fastestvpnservice.screensTV.HomeTV
import com.valtavo.fastestvpnservice.screensTV.HomeTVArrowKeyFilter
import com.valtavo.fastestvpnservice.screensTV.HomeTVDownKeyHandler
import com.valtavo.fastestvpnservice.screensTV.ServerListTV
import com.valtavo.fastestvpnservice.screensTV.SettingsScreenTV
import com.valtavo.fastestvpnservice.screensTV.SplashTV
import com.valtavo.fastestvpnservice.sealedClass.BottomBarScreen
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.sealedClass.ScreenRoutes
import com.valtavo.fastestvpnservice.sealedClass.ScreenTV

@Composable
fun PhoneNavGraph(activity: ComponentActivity) {
    val navController = rememberNavController()
    // Read once from preferences as a plain value rather than observed state; it only picks the
    // start destination.
    val loggedIn = BasePreferenceHelper(LocalContext.current).loggedInState
    // Popping first keeps sign-in off the back stack: from Started then Login, success leaves
    // Started under Home, so Back returns to Started, not to the form.
    val goHome = {
        navController.popBackStack()
        navController.navigate(BottomBarScreen.Home.route)
    }
    NavHost(navController, startDestination = if (loggedIn) BottomBarScreen.Home.route else Screen.Started.route) {
        composable(Screen.Started.route) { Started(navController) }
        // Login and SignUp show the same form, and both report the device as Android.
        composable(Screen.Login.route) { SignIn("Android", goHome) }
        composable(Screen.SignUp.route) { SignIn("Android", goHome) }
        composable(BottomBarScreen.Home.route) { Home(navController, activity) }
        composable(BottomBarScreen.Settings.route) { Settings(navController) }
        composable(Screen.ServerList.route) { ServerList(navController, Screen.ServerList.isTrue()) }
        composable(Screen.Subscription.route) { SubscriptionScreen(navController) }
        composable(Screen.Notifications.route) { NotificationsScreen(navController) }
        composable(Screen.SplitTunneling.route) { SplitTunnelingScreen(navController) }
    }
}

@Composable
fun TvNavGraph(activity: ComponentActivity) {
    val navController = rememberNavController()
    // The TV graph starts at the splash whether or not a user is signed in.
    NavHost(navController, startDestination = ScreenTV.SplashTV.route) {
        composable(ScreenTV.SplashTV.route) { SplashTV(navController) }
        composable(ScreenTV.LoginTV.route) {
            SignIn("TV") {
                // Pops the login route and opens the splash afresh rather than going straight to
                // the home bar.
                navController.popBackStack()
                navController.navigate(ScreenTV.SplashTV.route)
            }
        }
        composable(ScreenTV.BottomBarTV.route) { BottomBarTV(navController, activity) }
        composable(ScreenTV.ServerListTV.route) { ServerListTV(navController) }
        composable(ScreenTV.SettingsTV.route) { SettingsScreenTV(navController) }
        composable(ScreenRoutes.Home.Server.route) {
            // Opened from "Change": a pick becomes the smart-connect server.
            toChangeServer.value = true
            ServerListTV(navController)
        }
    }
}

// The TV home with its bottom bar; Down from the home screen moves focus to the bar's first item,
// Right and Left move between its items.
@Composable
fun BottomBarTV(navHostController: NavHostController, activity: ComponentActivity) {
    val homeItem = remember { FocusRequester() }
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // weight gives the home area all the height the bar leaves, and the key handler sees key
        // events from whatever is focused inside the home screen.
        Box(modifier = Modifier.weight(1f).onKeyEvent(HomeTVDownKeyHandler)) {
            HomeTV(navHostController, navHostController, activity)
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            // The Home item's toOther is Right because Settings sits to its right; its focus is
            // published in isFirstItemFocused, and a click sets isHomeScreenPressed.
            BottomBarItemTV("Home", Key.DirectionRight, Modifier
                .focusRequester(homeItem)
                .onFocusChanged { isFirstItemFocused.value = it.isFocused }) { isHomeScreenPressed.value = true }
            // Settings uses Left to return to Home, and a click pushes the TV settings route.
            BottomBarItemTV("Settings", Key.DirectionLeft, Modifier) { navHostController.navigate(ScreenTV.SettingsTV.route) }
        }
    }
    // Keyed on the flag: a change from false to true requests focus and resets the flag, which
    // restarts the effect with false, a no-op, so the next true works again.
    LaunchedEffect(isFirstItemPressed.value) {
        if (isFirstItemPressed.value) {
            homeItem.requestFocus()
            isFirstItemPressed.value = false
        }
    }
}

// A bottom bar item: HomeTVArrowKeyFilter keeps Left and Right in the bar, but for the key
// [toOther] that leads to the other item. [modifier] sits just before focusable(), so a
// FocusRequester in it reaches the focus target that takes focus, not clickable's own.
@Composable
private fun RowScope.BottomBarItemTV(text: String, toOther: Key, modifier: Modifier, onClick: () -> Unit) {
    // Drives the highlight behind the text while this item holds focus.
    var isFocused by remember { mutableStateOf(false) }
    Text(
        text = text,
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .weight(1f)
            .background(if (isFocused) MaterialTheme.colorScheme.inverseOnSurface else Color.Transparent)
            .padding(16.dp)
            .onKeyEvent { it.key != toOther && HomeTVArrowKeyFilter(it) }
            .clickable(onClick = onClick)
            .then(modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
    )
}
