/*
 * Draws an entry screen whose two buttons lead to the Login and SignUp routes. It comes in two
 * composable variants, and both paint a background chosen from the shared isDarkTheme flag, a
 * world map with a line overlay, a short tagline and the two buttons. Started stacks its parts in
 * a Column inside the system-bar insets and splits the height 60/40 by weight. Start stacks three
 * weighted sections in a Box and draws the line overlay last, over them. In both, each button pops
 * the current back-stack entry before navigating, and two previews render Started in day and night
 * UI modes.
 */
package com.valtavo.fastestvpnservice.screens

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.valtavo.fastestvpnservice.R
import com.valtavo.fastestvpnservice.beans.isDarkTheme
import com.valtavo.fastestvpnservice.sealedClass.Screen
import com.valtavo.fastestvpnservice.ui.theme.getCustomTypography

/**
 * Renders Started in day mode with the system UI frame; the background still comes from
 * isDarkTheme rather than this uiMode, so the drawable shown depends on that flag's value.
 */
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
fun StartedPreview() {
    Started(navHostController = rememberNavController())
}

/**
 * Same render in night mode; as above, the background drawable follows isDarkTheme, not uiMode.
 */
@Preview(
    showSystemUi = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
fun StartedPreviewDark() {
    Started(navHostController = rememberNavController())
}

/**
 * Lays out the entry screen in a Column that keeps clear of the status and navigation bars. The
 * upper 60% holds the map and its overlay, and the lower 40% holds the tagline and the Sign in /
 * Sign up buttons, with all text taken from string resources.
 */
@Composable
fun Started(navHostController: NavHostController) {
    val configuration = LocalConfiguration.current

    // screenHeightDp is the configuration's available height in dp, wrapped as a Dp so it can be
    // divided below.
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // Two-thirds / one-third split of the reported height; for example, 900.dp gives 600.dp and
    // 300.dp. The layout below sizes its rows by weight, not by these values.
    val firstRowHeight = (screenHeight / 1.5f)
    val secondRowHeight = (screenHeight - firstRowHeight)

    Log.d("test_height", "$screenHeight $firstRowHeight $secondRowHeight")

    // Modifier order matters here: paint comes before windowInsetsPadding, so the background fills
    // the whole screen, including behind the bars, while children are inset away from them.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(
                    id = if (isDarkTheme.value) {
                        R.drawable.bgapp_dark
                    } else {
                        R.drawable.bg_img3
                    }
                ),
                contentScale = ContentScale.FillBounds,
            )
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        // Context is used further down to read colors and, through getString, every text shown in
        // this variant.
        val context = LocalContext.current
        val colors = intArrayOf(
            context.resources.getColor(R.color.gradientblues),
            context.resources.getColor(R.color.gradientbluee)
        )
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)

        val composeGradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            listOf(
                colorResource(id = R.color.gradientblues),
                colorResource(id = R.color.gradientbluee)
            ).map { it.toArgb() }.toIntArray()
        )

        // Make the system bars transparent so the background shows through
        val window = (LocalView.current.context as Activity).window
        // These assignments run again on every recomposition of this Column; the window keeps the
        // transparent colors afterward, since nothing here restores them.
        window.statusBarColor = Color.Transparent.toArgb()
        window.navigationBarColor = Color.Transparent.toArgb()

        // Weight divides the height left after the insets in a 0.6:0.4 ratio; for example, 760.dp
        // available gives this Box 456.dp and the lower Box 304.dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.6f)
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // FillBounds stretches the map to the Box's exact size, so its aspect ratio is not
            // preserved.
            Image(
                modifier = Modifier
                    .background(Color.Transparent)
                    .padding(vertical = 0.dp)
                    .fillMaxSize(),
                painter = painterResource(id = R.drawable.map2),
                contentDescription = "FastestVPN Map",
                contentScale = ContentScale.FillBounds,
            )
            // Drawn after the map, so it sits on top. Padding after fillMaxSize shrinks its
            // drawing area; in a 400×456 dp Box the lines get 346×306 dp.
            Image(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxSize()
                    .padding(27.dp, 70.dp, 27.dp, 80.dp),
                painter = painterResource(id = R.drawable.lines_fvpn3x),
                contentDescription = "FastestVPN Lines",
                contentScale = ContentScale.FillBounds,
            )
        }
        // Lower section. Its only child fills it, so the TopStart alignment has no visible effect.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.4f)
                .background(Color.Transparent)
                .padding(vertical = 0.dp)
            ,
            contentAlignment = Alignment.TopStart
        ) {
            // Centers the tagline block and the button row vertically as one group.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
                    .padding(top = 0.dp)
                ,

                ) {
                // Wraps its content, so the title and body lines are centered horizontally against
                // one another.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = 0.dp)
                        .background(Color.Transparent)
                    ,

                    ) {
                    // The title sets white explicitly with a 15.dp gap below it. The body lines
                    // below set no color, so theirs comes from the custom labelSmall style or the
                    // ambient content color.
                    Text(
                        modifier = Modifier
                            .padding(bottom = 15.dp),
                        text = context.getString(R.string.secure_fast),
                        style = typography.titleLarge,
                        color = colorResource(id = R.color.white),
                    )
                    // Each sentence of the body is its own Text, so the line breaks are fixed
                    // rather than wrapped. Alpha 0.80 dims them against the title.
                    Text(
                        modifier = Modifier
                            .padding(start = 0.dp)
                            .alpha(0.80f),
                        text = context.getString(R.string.started_text_1),
                        style = getCustomTypography(typography).labelSmall,
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = 0.dp)
                            .alpha(0.80f),
                        text = context.getString(R.string.started_text_2),
                        style = getCustomTypography(typography).labelSmall,
                    )
                    Text(
                        modifier = Modifier
                            .padding(start = 0.dp)
                            .alpha(0.80f),
                        text = context.getString(R.string.started_text_3),
                        style = getCustomTypography(typography).labelSmall,
                    )

                }

                // Equal weights give the two buttons equal halves of the row. Outer padding of
                // 15.dp and inner padding of 5.dp leave a 10.dp gap between them.
                Row(
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .background(Color.Transparent)
                    ,
                ) {
                    // popBackStack removes the top entry, which is this screen, before navigate
                    // pushes Login, so Back from Login does not return here. height(60.dp) sits
                    // after the padding, so the button itself is 60.dp tall inside a 90.dp slot;
                    // on a 400.dp-wide row, each slot is 200.dp and each button is 180.dp.
                    Button(

                        onClick = {
                            Log.d("test_button", "onClick Send Code")
                            navHostController.popBackStack()
                            navHostController.navigate(Screen.Login.route)
                        },
                        modifier = Modifier
                            .padding(
                                start = 15.dp,
                                top = 15.dp,
                                end = 5.dp,
                                bottom = 15.dp
                            )
                            .background(colorResource(id = R.color.transparent))
                            .weight(1f)
                            .height(60.dp),
                        shape = RoundedCornerShape(15.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                            contentColor = MaterialTheme.colorScheme.primaryContainer
                        ),
                    ) {
                        // The Log call below runs whenever this button's content composes, not
                        // when it is clicked.
                        Text(
                            text = context.getString(R.string.signin),
                            style = getCustomTypography(typography).labelMedium,
                        )
                        Log.d("test_button", "RowScope")
                    }
                    // Outlined style, with a transparent container, white text and a 2.dp white
                    // border. It navigates the same way as Sign in, but to Screen.SignUp.
                    Button(
                        onClick = {
                            Log.d("test_button", "onClick Send Code")
                            navHostController.popBackStack()
                            navHostController.navigate(Screen.SignUp.route)
                        },
                        modifier = Modifier
                            .padding(start = 5.dp, top = 15.dp, end = 15.dp, bottom = 15.dp)
                            .background(colorResource(id = R.color.transparent))
                            .weight(1f)
                            .height(60.dp),
                        shape = RoundedCornerShape(15.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(id = R.color.transparent),
                            contentColor = colorResource(id = R.color.white),
                        ),
                        border = BorderStroke(2.dp, colorResource(id = R.color.white)),
                    ) {
                        Text(
                            text = context.getString(R.string.signup),
                            style = getCustomTypography(typography).labelMedium,
                        )
                        Log.d("test_button", "RowScope")
                    }
                }
            }
        }

    }


}

/**
 * Second layout of the entry screen. Its Box draws the background and bottom-aligns a Column of
 * three weighted sections, then lays the line image over everything. The tagline and button labels
 * here are literal strings, not resources.
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
fun Start(navHostController: NavHostController) {
    val configuration = LocalConfiguration.current

    // Both dimensions size the map and the overlay image directly, so those images follow the
    // whole screen rather than the space left by sibling sections.
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // No inset padding is applied, so the weighted sections split the full height of the Box,
    // including the area under the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(
                    id = if (isDarkTheme.value) {
                        R.drawable.bgapp_dark
                    } else {
                        R.drawable.bg_img3
                    }
                ),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Weights 2:1:1 split the height into halves and quarters; an 800.dp screen gives the map
        // section 400.dp and the text and button sections 200.dp each. Each section's bottom
        // padding counts inside its share.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .weight(2f)
                    .fillMaxHeight(),
            ) {
                // The width is fixed to the screen width with the default Fit scaling, so the
                // map's height follows its aspect ratio and it is pinned to the top of its
                // section.
                Image(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .width(screenWidth),

                    painter = painterResource(id = R.drawable.map2),
                    contentDescription = "FastestVPN Map",
                    alignment = Alignment.TopCenter,
                )
            }
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .weight(1f)
            ) {
                // 25.dp gap below the title, compared with 15.dp in Started. The body lines that
                // follow use the same 0.80 alpha and style as that variant.
                Text(
                    modifier = Modifier
                        .padding(bottom = 25.dp),
                    text = "Secure. Fast. Stable.",
                    style = typography.titleLarge,
                    color = colorResource(id = R.color.white),
                )
                Text(
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .alpha(0.80f),
                    text = "Top-notch security, blazing speed,",
                    style = getCustomTypography(typography).labelSmall,
                )
                Text(
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .alpha(0.80f),
                    text = "Unwavering stability. Your digital world,",
                    style = getCustomTypography(typography).labelSmall,
                )
                Text(
                    modifier = Modifier
                        .padding(start = 0.dp)
                        .alpha(0.80f),
                    text = "Protected.",
                    style = getCustomTypography(typography).labelSmall,
                )
            }
            // Bottom alignment keeps the buttons low within this quarter. The button padding and
            // weights match Started, giving equal halves with a 10.dp gap between them.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .padding(bottom = 25.dp)
                    .weight(1f)
            ) {
                // Pops this screen, then opens the Login route, the same back-stack handling as in
                // Started.
                Button(

                    onClick = {
                        Log.d("test_button", "onClick Send Code")
                        navHostController.popBackStack()
                        navHostController.navigate(Screen.Login.route)
                    },
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            top = 15.dp,
                            end = 5.dp,
                            bottom = 15.dp
                        )
                        .background(colorResource(id = R.color.transparent))
                        .weight(1f)
                        .height(60.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
                        contentColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                ) {
                    Text(
                        text = "Sign in",
                        style = getCustomTypography(typography).labelMedium,
                    )
                    Log.d("test_button", "RowScope")
                }
                // Outlined sign-up button; after popping this screen, it opens the SignUp route.
                Button(
                    onClick = {
                        Log.d("test_button", "onClick Send Code")
                        navHostController.popBackStack()
                        navHostController.navigate(Screen.SignUp.route)
                    },
                    modifier = Modifier
                        .padding(start = 5.dp, top = 15.dp, end = 15.dp, bottom = 15.dp)
                        .background(colorResource(id = R.color.transparent))
                        .weight(1f)
                        .height(60.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(id = R.color.transparent),
                        contentColor = colorResource(id = R.color.white),
                    ),
                    border = BorderStroke(2.dp, colorResource(id = R.color.white)),
                ) {
                    Text(
                        text = "Sign up",
                        style = getCustomTypography(typography).labelMedium,
                    )
                    Log.d("test_button", "RowScope")
                }
            }
        }
        // As the Box's last child, it draws over the Column. Positional padding is start, top and
        // end, with bottom left at 0, so on a 400×800 dp screen the lines get a 346×677 dp area,
        // fitted and aligned to its top center.
        Image(
            modifier = Modifier
                .background(Color.Transparent)
                .width(screenWidth)
                .height(screenHeight)
                .padding(27.dp, 123.dp, 27.dp),
            painter = painterResource(id = R.drawable.lines_fvpn3x),
            contentDescription = "FastestVPN Lines",
            alignment = Alignment.TopCenter,
        )
    }

}
