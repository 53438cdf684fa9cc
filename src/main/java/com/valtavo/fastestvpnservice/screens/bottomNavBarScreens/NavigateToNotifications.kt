/*
 * Callable that navigates the held controller to the Screen.Notifications route. By default this
 * pushes a new entry onto the back stack.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.sealedClass.Screen

class NavigateToNotifications(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navHostController.navigate(Screen.Notifications.route)
    }
}
