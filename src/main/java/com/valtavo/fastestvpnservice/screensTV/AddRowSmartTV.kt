/*
 * Builds the TV home-screen row that shows which server a smart connect would use. The stored
 * smart-connect mode picks the flag, a label and the server whose name is shown, then a Row lays
 * out the flag, two text lines and a focusable Change control. Every input is read from
 * BasePreferenceHelper on each composition, so the row shows whatever those preferences hold when
 * it recomposes. The only Compose state is isChangeFocused, which the Change control's focus
 * callback sets and which drives that control's text color; selecting Change navigates to
 * ScreenRoutes.Home.Server.
 */
package com.valtavo.fastestvpnservice.screensTV

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.constants.FConstants
import com.valtavo.fastestvpnservice.constants.smartConnect
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper
import com.valtavo.fastestvpnservice.sealedClass.ScreenRoutes
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography
import com.valtavo.fastestvpnservice.utils.Utils
import com.valtavo.fastestvpnservice.viewmodels.HomeViewModel

// Smart-connect row: a country flag, the selected server's name and a change button.
@Composable
fun BoxScope.AddRowSmartTV(
    navHostController: NavHostController,
    basePreferenceHelper: BasePreferenceHelper,
    context: Context,
    isTablet: Boolean,
    changeFocusRequester: FocusRequester,
    homeViewModel: HomeViewModel
) {
    val smartServerObject = basePreferenceHelper.smartServerObject
    // Declared var because the mode branches below overwrite it; after the branch chain it holds
    // the server whose name the second text line shows.
    var recommendedServerObject = basePreferenceHelper.recommendedServerObject
    val connectedServer = basePreferenceHelper.connectedServer
    val smartServer = basePreferenceHelper.smartServerObject
    val ipinfo = basePreferenceHelper.ipinfo
    val smartList = basePreferenceHelper.smartList
    val recommendedServer = basePreferenceHelper.recommendedServerObject
    val serverObject = basePreferenceHelper.smartServerObject
    // Kept across recompositions by remember; written only by the Change control's onFocusChanged
    // callback.
    var isChangeFocused by remember { mutableStateOf(false) }

    // Logs the recommended server name as read before the mode branches run.
    Log.d("smartLocationList", "Home:: server = ${recommendedServer?.server_name}")

    // Default flag from the recommended server; it is kept only when smartList matches none of the
    // three branches.
    var drawable = Utils.getDrawable(context, recommendedServer?.iso)
    // Stays empty when smartList matches none of the first three smartConnect entries, so the
    // label line then shows an empty string.
    var smartAction = ""

    // Mode smartConnect[0] uses the recommended server for both the flag and the name, with the
    // recommended label.
    if (smartList == smartConnect[0]) {
        drawable = Utils.getDrawable(context, recommendedServerObject?.iso)
        smartAction = context.getString(R.string.recommended)
    } else if (smartList == smartConnect[1]) {
        // The flag falls back to the recommended server's iso when no connected server is stored.
        // The name switches only when connectedServer is non-null, so a null connected server
        // shows the recommended server's flag and name together.
        var newISO: String? = connectedServer?.iso ?: recommendedServerObject?.iso
        drawable = Utils.getDrawable(context, newISO)
        smartAction = context.getString(R.string.recently)
        if (connectedServer != null) {
            recommendedServerObject = connectedServer
        }
    } else if (smartList == smartConnect[2]) {
        // Same fallback as the previous branch, but using the stored smart server: a null
        // smartServer leaves the recommended server's flag and name.
        var newISO: String? = smartServer?.iso ?: recommendedServerObject?.iso
        drawable = Utils.getDrawable(context, newISO)
        smartAction = context.getString(R.string.any_specific)
        if (smartServer != null) {
            recommendedServerObject = smartServer
        }
    } else {
        // For an unmatched mode, the name comes from recommendedServer, the same preference read
        // that gave the default flag.
        recommendedServerObject = recommendedServer
    }


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 5.dp)
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {


        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(start = 0.dp)
        ) {
            // A zero id is treated as no flag, so painterResource never receives it and the flag
            // slot stays empty.
            if (drawable != 0) {
                // The same drawable is drawn both as the icon painter and, clipped to a circle
                // with a thin border, as a FillBounds paint. Tint Unspecified keeps the flag's own
                // colors.
                Icon(
                    painter = painterResource(id = drawable),
                    contentDescription = "Country Logo",
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .size(30.dp)
                        .weight(1f, false)
                        .clip(CircleShape)
                        .border(
                            1.dp,
                            colorResource(R.color.gray_opac_04),
                            CircleShape
                        )
                        .paint(
                            painterResource(id = drawable),
                            contentScale = ContentScale.FillBounds
                        ),
                    tint = Color.Unspecified
                )

            }

        }


        Column(
            modifier = Modifier.padding(start = 12.dp),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // Upper line shows the mode label held in smartAction.
            ColumnText(smartAction, MaterialTheme.colorScheme.surfaceContainerLow,
                12.sp,
                getCustomTypography(MaterialTheme.typography).headlineSmall.copy(
                    fontSize = 16.sp
                )
            )

            // Lower line shows the chosen server's name, or an empty string when that server is
            // null.
            ColumnText(
                recommendedServerObject?.server_name.orEmpty(),
                MaterialTheme.colorScheme.primary,
                16.sp,
                MaterialTheme.typography.labelMedium.copy(fontSize = 16.sp)
            )
        }

        // Takes all free width, pushing the Change control to the end of the row.
        Spacer(
            Modifier
                .weight(1f)
        )



        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(start = 15.dp)
        ) {
            val isConnect = homeViewModel.isConnect.observeAsState().value
            val connectState = basePreferenceHelper.connectState

            // Both focused branches give primary, so the color depends only on focus: primary
            // while focused, surfaceContainerLow otherwise.
            val textColor = if (isChangeFocused && connectState == 2) {
                MaterialTheme.colorScheme.primary // Focused color
            } else if (isChangeFocused) {
                MaterialTheme.colorScheme.primary // Focused color
            } else {
                MaterialTheme.colorScheme.surfaceContainerLow // Default color
            }

            val annotatedString = AnnotatedString(context.getString(R.string.change))
            // Navigation is wired through Modifier.clickable, while ClickableText's own onClick
            // ignores the offset it receives. The key handler returns false only for a key-up of
            // FConstants.defaultKey, leaving that event unconsumed, and reports every other key
            // event, key-down included, as consumed. focusRequester ties the control to the
            // caller's changeFocusRequester, so the caller can move focus onto it.
            ClickableText(
                text = annotatedString,
                modifier = Modifier
                    .onKeyEvent { keyEvent ->
                        if (keyEvent.key == FConstants.defaultKey && keyEvent.type == KeyEventType.KeyUp) {
                            false // Allow system handling
                        } else {
                            true // Block default behavior
                        }
                    }.focusRequester(changeFocusRequester)
                    .onFocusChanged { focusState ->
                        isChangeFocused = focusState.isFocused // Update the focus state
                    }
                    .clickable(
                        onClick = {
                            navHostController.navigate(ScreenRoutes.Home.Server.route)
                        }
                    ).focusable(),
                style = getCustomTypography(MaterialTheme.typography).headlineMedium
                    .copy(color = textColor, fontSize = 18.sp)
                ,
                onClick = { offset -> }
            )
        }


    }
}
