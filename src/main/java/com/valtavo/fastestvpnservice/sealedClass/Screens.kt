package com.valtavo.fastestvpnservice.sealedClass

sealed class Screen(val route: String) {
    // A flag the caller sets before navigating; the screen reads it to pick how it opens.
    private var flag = false

    fun isTrue() = flag

    fun setTrue(value: Boolean) {
        flag = value
    }

    object Started : Screen("started")
    object Login : Screen("login")
    object SignUp : Screen("sign_up")
    object ServerList : Screen("server_list")
    object Subscription : Screen("subscription")
    object Notifications : Screen("notifications")
    object SplitTunneling : Screen("split_tunneling")
}

sealed class BottomBarScreen(val route: String) {
    object Home : BottomBarScreen("home")
    object Settings : BottomBarScreen("settings")
}

sealed class ScreenRoutes(val route: String) {
    sealed class Home(route: String) : ScreenRoutes(route) {
        // The server list opened to change the smart-connect server.
        object Server : Home("home_change_server")
    }
}

sealed class ScreenTV(val route: String) {
    object SplashTV : ScreenTV("splash_tv")
    object LoginTV : ScreenTV("login_tv")
    object BottomBarTV : ScreenTV("bottom_bar_tv")
    object ServerListTV : ScreenTV("server_list_tv")
    object SettingsTV : ScreenTV("settings_tv")
}
