/*
 * Composables for a TV server-selection row and small column text helpers. AddRowSelectServerTV
 * fills its parent and stacks three transparent surfaces inside one box: a location icon at the
 * top start, a localized label at the vertical center, and a forward arrow at the center end. The
 * label's paddings keep it clear of both icons. AddText and ColumnText place caller-styled text
 * inside a column.
 */
package com.valtavo.fastestvpnservice.screensTV

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.utils.isTablet

/**
 * Declared on BoxScope so the inner box can call align against the caller's box, centering it
 * vertically at the start edge.
 */
@Composable
fun BoxScope.AddRowSelectServerTV(navHostController: NavHostController, isTablet : Boolean) {
    // The context is read only to resolve the label's string resource.
    val context = LocalContext.current
    // Children without their own align fall back to TopStart from contentAlignment. Children that
    // do call align override it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(5.dp)
            .background(color = Color.Transparent)
            .align(Alignment.CenterStart),
        contentAlignment = Alignment.TopStart
    ) {
        // With no align call, this icon sits at the top start, inset by 5dp from the box plus 5dp
        // from the surface.
        Surface(
            modifier = Modifier.padding(5.dp),
            color = Color.Transparent){
            // The icon is fixed at 23 by 23dp. Inside its 5dp surface padding, it spans roughly 5
            // to 28dp from the box's start edge.
            Icon(   painter = painterResource(id = R.drawable.location_icon_secelt_server),
                contentDescription = "null",
                modifier = Modifier
                    .clickable{ }
                    .clip(CircleShape)
                    .height(23.dp).width(23.dp),
                tint = MaterialTheme.colorScheme.primary)
        }


        // A 47dp start inset clears the icon's roughly 28dp right edge. The 25dp end inset leaves
        // room for the arrow on the right.
        Surface(
            modifier = Modifier
                .padding(start = 47.dp,end = 25.dp)
                .align(Alignment.CenterStart),
            color = Color.Transparent){
            // With maxLines 2 and a 20sp line height, the label stays within about 40sp of height.
            // Any longer text ends in an ellipsis.
            Text(
                text = context.getString(R.string.see_all_locations),
                modifier = Modifier.padding(start = 0.dp, end = 0.dp),
                // Font size follows the device configuration, not the isTablet parameter
                style = MaterialTheme.typography.labelMedium.copy(fontSize = if (isTablet()) 20.sp else 16.sp),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 20.sp
            )
        }
        // The two chained paddings add up, so the arrow sits 10dp from the right edge and 5dp from
        // the other edges.
        Surface(
            modifier = Modifier
                .padding(5.dp)
                .padding(end = 5.dp)
                .align(Alignment.CenterEnd),
            color = Color.Transparent){
            Icon(   painter = painterResource(id = R.drawable.arrowforward_row_selectserver),
                contentDescription = "null",
                modifier = Modifier
                    .clip(CircleShape),
                tint = MaterialTheme.colorScheme.primary)
        }
    }
}
/**
 * The textSize parameter is accepted here, but the shown body never reads it.
 */
@Stable
@Composable
fun ColumnScope.AddText(
    text: String,
    textSize: TextUnit,
    color: Color,
    textStyle: TextStyle
) {
        // The 5dp top padding spaces successive texts apart when they are stacked in a column. The
        // caller's style sets the font.
        Text(
            text = text,
            modifier = Modifier.padding(top = 5.dp),
            color = color,
            style = textStyle
        )

}


/**
 * The text is kept to one line. Because no overflow mode is set, any excess is clipped rather than
 * ellipsized.
 */
@Composable
fun ColumnScope.ColumnText(text: String, color: Color, size: TextUnit, style: TextStyle,) {
        Surface (
            modifier = Modifier.padding(start = 0.dp),
            color = Color.Transparent){
            Text(
                text = text,
                modifier = Modifier.padding(start = 0.dp, end = 0.dp).weight(1f),
                maxLines = 1,
                color = color,
                style = style
            )
        }

}
