/*
 * Builds the app's Material theme from two fixed colour schemes and one typography, which AppTheme
 * hands to MaterialTheme for everything it wraps. The scheme is picked from isDarkTheme.value each
 * time AppTheme composes, while the typography stays the same. The typography remaps the display
 * and headline slots onto the default body, title and label styles, so screens asking for a
 * display style get a small size. customTypography is a separate step a caller applies to a
 * Typography itself; AppTheme does not use it.
 */
package com.valtavo.fastestvpnservice.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.valtavo.fastestvpnservice.beans.isDarkTheme

// Text is drawn in primary; panels such as tabs, search bars and dialogs use onBackground.
private val lightColors = lightColorScheme(
    primary = Color(0xFF1B2437),
    onPrimary = Color.White,
    primaryContainer = Color(0xFF1E4FA8),
    onSecondary = Color(0xFF1B2437),
    onSecondaryContainer = Color.White,
    tertiary = Color(0xFF2F80ED),
    background = Color(0xFFF4F6FA),
    onBackground = Color.White,
    surfaceDim = Color(0xFF1E4FA8),
    surfaceTint = Color(0xFFC62828),
    surfaceContainerHigh = Color(0xFF2E7D32),
    surfaceContainerLow = Color(0xFF5B6B85),
    inverseOnSurface = Color(0xFFD6E4FF),
    outlineVariant = Color(0xFF3D4F6B)
)

/**
 * Sets the same slots as the light scheme, with primary and onPrimary swapped; slots not named
 * here keep the darkColorScheme defaults.
 */
private val darkColors = darkColorScheme(
    primary = Color.White,
    onPrimary = Color(0xFF1B2437),
    primaryContainer = Color(0xFF1E4FA8),
    onSecondary = Color.White,
    onSecondaryContainer = Color.White,
    tertiary = Color(0xFF64B5F6),
    background = Color(0xFF0E1420),
    onBackground = Color(0xFF1B2437),
    surfaceDim = Color(0xFF2F80ED),
    surfaceTint = Color(0xFFEF5350),
    surfaceContainerHigh = Color(0xFF66BB6A),
    surfaceContainerLow = Color(0xFFAAB4C5),
    inverseOnSurface = Color(0xFF2F3D55),
    outlineVariant = Color(0xFF3D4F6B)
)

// The screens use the display and headline styles for small texts: pings, states, tab labels.
private val appTypography = Typography().let {
    // it is the default Typography, so each remapped slot takes a default style: a Text styled
    // displaySmall, for example, is drawn at the default bodyMedium size.
    it.copy(
        displayMedium = it.bodySmall,
        displaySmall = it.bodyMedium,
        headlineLarge = it.titleMedium,
        headlineMedium = it.titleSmall,
        headlineSmall = it.labelLarge
    )
}

// The app's own text styles: small labels are white, for the texts drawn on its blue backgrounds.
fun getCustomTypography(typography: Typography): Typography = typography.copy(
    labelSmall = typography.labelSmall.copy(color = Color.White),
    labelMedium = typography.labelMedium.copy(fontWeight = FontWeight.SemiBold)
)

val Typography.customTypography: Typography
    /**
     * Without this name the getter would compile to the same static signature as
     * getCustomTypography(Typography) in this file and clash with it; each read builds a new
     * Typography.
     */
    @JvmName("customTypographyOf")
    get() = getCustomTypography(this)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isDarkTheme.value) darkColors else lightColors,
        typography = appTypography,
        content = content
    )
}
