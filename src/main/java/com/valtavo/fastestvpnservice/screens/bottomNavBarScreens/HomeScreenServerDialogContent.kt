/*
 * Renders the body of a confirmation dialog asking whether to switch the VPN from lastServer to
 * the server held in serverObj. A title and a two-line message sit in a centered column above a
 * row of two equal-width buttons. CANCEL hands off to onCancelClick, and YES uses the handler
 * built by onConfirmClick from prefHelper and wg, so no switching logic lives here.
 */
package com.valtavo.fastestvpnservice.screens.bottomNavBarScreens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil

@Composable
internal fun HomeScreenServerDialogContent(
    lastServer: Server?,
    prefHelper: BasePreferenceHelper,
    wg: VPNConnectionsUtil
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.onBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
        ) {
        // Runs on every composition and recomposition of this column, not only when the dialog
        // first opens, so this log line can repeat.
        Log.d("islogoutClicked", "AlertDialog")

        Text(
            text = "Confirm",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 45.dp)
        )
        // Kotlin string templates print a null lastServer as the text "null". maxLines of 2 cuts
        // off the message when server names are long.
        Text(
            text = "Are you sure to switch from ${lastServer?.server_name} to ${serverObj.value.server_name}?",
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 2,
            modifier = Modifier.padding(start = 16.dp, top = 26.dp, end = 16.dp)
        )
        // Both buttons get weight 1f, so they split the row width evenly. Their mirrored paddings
        // leave 15dp at each outer edge and 5 + 5 = 10dp between them.
        Row(
            modifier = Modifier
                .padding(top = 34.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // Fills with light_blue and uses a 15dp rounded shape. The transparent background
            // modifier sits behind that shape.
            Button(
                modifier = Modifier
                    .padding(top = 0.dp, end = 5.dp, bottom = 0.dp, start = 15.dp)
                    .background(colorResource(R.color.transparent))
                    .weight(1f)
                    .height(52.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.light_blue),
                    contentColor = colorResource(R.color.white)
                ),
                shape = RoundedCornerShape(15.dp),
                content = {
                    Text("CANCEL", color = Color.White)
                },
                onClick = onCancelClick
            )
            Button(
                modifier = Modifier
                    .padding(top = 0.dp, end = 15.dp, bottom = 0.dp, start = 5.dp)
                    .background(colorResource(R.color.transparent))
                    .weight(1f)
                    .height(52.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.red),
                    contentColor = colorResource(R.color.white)
                ),
                shape = RoundedCornerShape(15.dp),
                content = {
                    Text("YES", color = Color.White)
                },
                onClick = onConfirmClick(prefHelper, wg)
            )
        }
    }
}
