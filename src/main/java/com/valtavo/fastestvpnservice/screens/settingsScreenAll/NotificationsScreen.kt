/*
 * Draws the notifications page and the split-tunneling page through one private layout. They
 * differ only in their title and body text. Each page has a back icon that pops the navigation
 * back stack and changes nothing else.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@Composable
private fun SettingsPage(navHostController: NavHostController, title: String, text: String) {
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        // popBackStack returns to the screen that opened this page, usually Settings.
        IconButton(onClick = { navHostController.popBackStack() }, content = { NotificationsBackIcon() })
        Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge)
        Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 16.dp))
    }
}

@Composable
fun NotificationsScreen(navHostController: NavHostController) =
    SettingsPage(navHostController, "Notifications", "No notifications yet.")

@Composable
fun SplitTunnelingScreen(navHostController: NavHostController) =
    SettingsPage(navHostController, "Split tunneling", "All apps use the VPN.")
