/*
 * Renders the body of a confirmation dialog that asks whether to switch from one named protocol to
 * another. It shows a title, a message built from the two protocol titles, and a row with Cancel
 * and Confirm buttons. Cancel uses the shared ProtocolCancelClick handler as it stands. Confirm
 * builds a ProtocolConfirmClick from the found-flag and server holders, the preference helper and
 * the VPN utility. Because the Ref holders themselves are handed over, not their contents, the
 * handler shares them with whoever created this dialog.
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.Server
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.utils.VPNConnectionsUtil

import kotlin.jvm.internal.Ref

/**
 * isServerFound and desiredServer are mutable holders owned by the caller. They are only forwarded
 * here and never read or written.
 */
internal class ProtocolSwitchContent(
    private val oldProtocolTitle: String,
    private val newProtocolTitle: String,
    private val isServerFound: Ref.BooleanRef,
    private val desiredServer: Ref.ObjectRef<Server>,
    private val prefHelper: BasePreferenceHelper,
    private val wg: VPNConnectionsUtil
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.onBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This runs on every composition of the column content, so it can log more than once
            // while the dialog stays open.
            Log.d("islogoutClicked", "AlertDialog")
            Text(
                text = "Confirm",
                modifier = Modifier.padding(top = 45.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyMedium
            )
            // With maxLines = 2, long protocol titles get clipped after the second line instead of
            // growing the dialog.
            Text(
                text = "Are you sure to switch from $oldProtocolTitle to $newProtocolTitle?",
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 26.dp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall
            )
            // Both buttons use weight(1f), so they split the width that padding leaves over
            // equally. The 15dp outer and 5dp inner paddings leave a 10dp gap between them.
            // Because the weights fill the row, SpaceBetween has no spare room to spread.
            Row(
                modifier = Modifier.padding(top = 34.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // Cancel gets light blue, in contrast with the red Confirm. Its click handler and
                // label come straight from shared values, not from this instance's fields.
                Button(
                    onClick = ProtocolCancelClick,
                    modifier = Modifier
                        .padding(start = 15.dp, end = 5.dp)
                        .background(colorResource(id = R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.light_blue),
                        contentColor = colorResource(id = R.color.white)
                    ),
                    content = cancelButtonLabel
                )
                // A new ProtocolConfirmClick is built on each composition. Each one takes the same
                // holder objects, so any of them works on the same shared found-flag and server.
                Button(
                    onClick = ProtocolConfirmClick(
                        isServerFound = isServerFound,
                        desiredServer = desiredServer,
                        prefHelper = prefHelper,
                        wg = wg
                    ),
                    modifier = Modifier
                        .padding(start = 5.dp, end = 15.dp)
                        .background(colorResource(id = R.color.transparent))
                        .weight(1f)
                        .height(52.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.red),
                        contentColor = colorResource(id = R.color.white)
                    ),
                    content = confirmButtonLabel
                )
            }
        }
    }
}
