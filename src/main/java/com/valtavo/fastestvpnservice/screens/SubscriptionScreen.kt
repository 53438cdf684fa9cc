/*
 * Shows which server sent the user to this page and a fixed unpaid status. The server comes from
 * subscriptionServerObject in the preferences, and only its name is read. The single button
 * returns to the previous screen.
 */
package com.valtavo.fastestvpnservice.screens

/*
 * Stand-in for the billing service, which is not rebuilt here: it always answers that nothing is
 * bought, names the locked server that led here and grants nothing.
 */

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper

@Composable
fun SubscriptionScreen(navHostController: NavHostController) {
    // This is read on every recomposition through a new BasePreferenceHelper. When no server is
    // stored, orEmpty leaves the name out and the sentence starts at "needs".
    val server = BasePreferenceHelper(LocalContext.current).subscriptionServerObject
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp)) {
        Text("Subscription", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleLarge)
        Text("${server?.server_name.orEmpty()} needs a paid plan.", color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(top = 16.dp))
        Text("Unpaid: no plan is active.", color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(top = 8.dp))
        // popBackStack only leaves this page. No plan or preference is changed here.
        Button(onClick = { navHostController.popBackStack() }, modifier = Modifier.padding(top = 16.dp)) {
            Text("Back")
        }
    }
}
