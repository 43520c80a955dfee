/*
 * The app's Material theme: the stored appTheme setting ("Terang", "Gelap" or "Sistem Default")
 * picks the light or dark colour scheme, and every text style uses the bundled Outfit font.
 */
package com.evtaren.our.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.evtaren.our.R

/**
 * A single font resource makes up the whole family used by the typography below.
 */
private val Outfit = FontFamily(Font(R.font.outfit))

private val BaseTypography = Typography()

/**
 * Only the ten listed styles switch to Outfit; displayMedium, displaySmall, headlineLarge,
 * headlineSmall and titleSmall keep the default Material font.
 */
private val EvtarenTypography = Typography(
    displayLarge = BaseTypography.displayLarge.copy(fontFamily = Outfit),
    headlineMedium = BaseTypography.headlineMedium.copy(fontFamily = Outfit),
    titleLarge = BaseTypography.titleLarge.copy(fontFamily = Outfit),
    titleMedium = BaseTypography.titleMedium.copy(fontFamily = Outfit),
    bodyLarge = BaseTypography.bodyLarge.copy(fontFamily = Outfit),
    bodyMedium = BaseTypography.bodyMedium.copy(fontFamily = Outfit),
    bodySmall = BaseTypography.bodySmall.copy(fontFamily = Outfit),
    labelLarge = BaseTypography.labelLarge.copy(fontFamily = Outfit),
    labelMedium = BaseTypography.labelMedium.copy(fontFamily = Outfit),
    labelSmall = BaseTypography.labelSmall.copy(fontFamily = Outfit)
)

@Composable
fun EvtarenTheme(appTheme: String, content: @Composable () -> Unit) {
    // Only "Gelap" forces dark, and "Sistem Default" follows the device; "Terang" and any other
    // string, such as an unknown stored value, give the light scheme.
    val isDark = appTheme == "Gelap" || (appTheme == "Sistem Default" && isSystemInDarkTheme())
    val colors = if (isDark) {
        // Only primary and secondary are set; every other colour role comes from the default
        // Material dark or light scheme.
        darkColorScheme(primary = Color(0xFF34D399), secondary = Color(0xFF60A5FA))
    } else {
        lightColorScheme(primary = Color(0xFF134B38), secondary = Color(0xFF2563EB))
    }
    // Both the scheme and the dark test are recomputed on each recomposition, so a changed
    // appTheme switches colours at once.
    MaterialTheme(colorScheme = colors, typography = EvtarenTypography, content = content)
}
