/*
 * Singleton composable that draws the back-arrow drawable as an icon, tinted with the theme's
 * primary color.
 */
package com.valtavo.fastestvpnservice.screens.settingsScreenAll

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valtavo.fastestvpnservice.R

object NotificationsBackIcon : @Composable () -> Unit {

    /**
     * The icon gets a non-square box of 18 dp wide by 12 dp high. Accessibility services announce
     * the content description.
     */
    @Composable
    override fun invoke() = Icon(
        painter = painterResource(id = R.drawable.backarrow3x),
        tint = MaterialTheme.colorScheme.primary,
        contentDescription = "Arrow-Back",
        modifier = Modifier.size(18.dp,12.dp)
    )
}
