/*
 * The dashboard colour sets per business type and theme, the composition local that DashboardScreen
 * provides them through, and the fixed white tones used on coloured hero/balance areas.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import java.util.Locale

/**
 * Holds six fixed DashboardColors sets (a default light and dark pair, a cafe light and dark pair,
 * and one light set each for retail and workshop), the composition local that hands one set down,
 * a few theme-independent tones and the rupiah formatter. Composables read the active set through
 * LocalDashboardColors.current, and reading it with no provider above yields lightDashboardColors.
 * formatRupiah formats with US grouping and then swaps every comma for a dot, rounding to whole
 * rupiah: 2500.5 becomes "2,501" and then "Rp 2.501", and a negative amount keeps its sign after
 * the prefix, as in "Rp -1.500".
 */
val lightDashboardColors = DashboardColors(
    background = Color(0xFFF8FAFC),
    cardBackground = Color.White,
    cardBorder = Color(0xFFE2E8F0),
    textPrimary = Color(0xFF0F172A),
    textSecondary = Color(0xFF64748B),
    accentPink = Color(0xFFEC4899),
    accentPurple = Color(0xFF7C3AED),
    heroGradientStart = Color(0xFF7C3AED),
    heroGradientEnd = Color(0xFF6366F1),
    heroText = Color.White,
    heroSubText = Color.White.copy(alpha = 0.75f),
    heroWave1 = Color.White.copy(alpha = 0.10f),
    heroWave2 = Color.White.copy(alpha = 0.06f),
    heroBtnBg = Color.White,
    heroBtnText = Color(0xFF6D28D9),
    bannerCardBg = Color(0xFFF5F3FF),
    bannerCardTextPrimary = Color(0xFF4C1D95),
    bannerCardTextSecondary = Color(0xFF6D28D9),
    bannerCardIconBgFilter = 0.12f,
    headerBg = Color.White,
    tooltipBg = Color(0xFF1E293B)
)

/**
 * Same fields as the light set, with lower wave and sub-text alphas (0.08/0.04 and 0.70 against
 * 0.10/0.06 and 0.75). bannerCardIconBgFilter is a plain fraction, not a colour, and rises from
 * 0.12 to 0.25. accentPurple repeats heroBtnBg's value.
 */
val darkDashboardColors = DashboardColors(
    background = Color(0xFF0B1120),
    cardBackground = Color(0xFF1E293B),
    cardBorder = Color(0xFF334155),
    textPrimary = Color(0xFFF8FAFC),
    textSecondary = Color(0xFF94A3B8),
    accentPink = Color(0xFFF472B6),
    accentPurple = Color(0xFFA78BFA),
    heroGradientStart = Color(0xFF4C1D95),
    heroGradientEnd = Color(0xFF312E81),
    heroText = Color.White,
    heroSubText = Color.White.copy(alpha = 0.70f),
    heroWave1 = Color.White.copy(alpha = 0.08f),
    heroWave2 = Color.White.copy(alpha = 0.04f),
    heroBtnBg = Color(0xFFA78BFA),
    heroBtnText = Color(0xFF0B1120),
    bannerCardBg = Color(0xFF1E1B4B),
    bannerCardTextPrimary = Color(0xFFE0E7FF),
    bannerCardTextSecondary = Color(0xFFA5B4FC),
    bannerCardIconBgFilter = 0.25f,
    headerBg = Color(0xFF111827),
    tooltipBg = Color(0xFF334155)
)

/**
 * Unlike the default sets, the cafe hero is light: the gradient ends are near the background and
 * heroText is dark. Its waves are therefore tinted from one non-white colour at 10% and 5% alpha
 * instead of white. accentPink and accentPurple hold this set's own two accents whatever their
 * names say, and accentPurple is also the hero button and tooltip colour.
 */
val cafeLightDashboardColors = DashboardColors(
    background = Color(0xFFFAF6F2),
    cardBackground = Color.White,
    cardBorder = Color(0xFFEDE5D8),
    textPrimary = Color(0xFF2D2421),
    textSecondary = Color(0xFF8D7B74),
    accentPink = Color(0xFFD97706),
    accentPurple = Color(0xFF134B38),
    heroGradientStart = Color(0xFFFBF8F4),
    heroGradientEnd = Color(0xFFF6ECE1),
    heroText = Color(0xFF1A1D1A),
    heroSubText = Color(0xFF756E68),
    heroWave1 = Color(0xFF9E6B47).copy(alpha = 0.10f),
    heroWave2 = Color(0xFF9E6B47).copy(alpha = 0.05f),
    heroBtnBg = Color(0xFF134B38),
    heroBtnText = Color.White,
    bannerCardBg = Color(0xFFFFFBEB),
    bannerCardTextPrimary = Color(0xFF78350F),
    bannerCardTextSecondary = Color(0xFFB45309),
    bannerCardIconBgFilter = 0.15f,
    headerBg = Color(0xFFFAF6F2),
    tooltipBg = Color(0xFF134B38)
)

/**
 * heroGradientStart equals cardBackground, and heroGradientEnd equals bannerCardBg and tooltipBg.
 * The waves fall back to faint white at 6% and 3%, and the icon filter matches the default dark
 * set at 0.25.
 */
val cafeDarkDashboardColors = DashboardColors(
    background = Color(0xFF191311),
    cardBackground = Color(0xFF261D1A),
    cardBorder = Color(0xFF3B2E29),
    textPrimary = Color(0xFFFAF6F2),
    textSecondary = Color(0xFFA89891),
    accentPink = Color(0xFFF59E0B),
    accentPurple = Color(0xFF34D399),
    heroGradientStart = Color(0xFF261D1A),
    heroGradientEnd = Color(0xFF382923),
    heroText = Color(0xFFFAF6F2),
    heroSubText = Color(0xFFA89891),
    heroWave1 = Color.White.copy(alpha = 0.06f),
    heroWave2 = Color.White.copy(alpha = 0.03f),
    heroBtnBg = Color(0xFF34D399),
    heroBtnText = Color(0xFF191311),
    bannerCardBg = Color(0xFF382923),
    bannerCardTextPrimary = Color(0xFFFDE68A),
    bannerCardTextSecondary = Color(0xFFF59E0B),
    bannerCardIconBgFilter = 0.25f,
    headerBg = Color(0xFF191311),
    tooltipBg = Color(0xFF382923)
)

/**
 * Its banner fields (background, both texts and the 0.15 filter) are identical to the cafe light
 * and workshop light sets. One colour serves as accentPurple, hero button, tooltip and wave tint
 * at 8% and 4%.
 */
val retailLightDashboardColors = DashboardColors(
    background = Color(0xFFF4F7FB),
    cardBackground = Color.White,
    cardBorder = Color(0xFFE2E8F0),
    textPrimary = Color(0xFF0F172A),
    textSecondary = Color(0xFF64748B),
    accentPink = Color(0xFFD97706),
    accentPurple = Color(0xFF1E40AF),
    heroGradientStart = Color(0xFFEFF6FF),
    heroGradientEnd = Color(0xFFDBEAFE),
    heroText = Color(0xFF0F172A),
    heroSubText = Color(0xFF475569),
    heroWave1 = Color(0xFF1E40AF).copy(alpha = 0.08f),
    heroWave2 = Color(0xFF1E40AF).copy(alpha = 0.04f),
    heroBtnBg = Color(0xFF1E40AF),
    heroBtnText = Color.White,
    bannerCardBg = Color(0xFFFFFBEB),
    bannerCardTextPrimary = Color(0xFF78350F),
    bannerCardTextSecondary = Color(0xFFB45309),
    bannerCardIconBgFilter = 0.15f,
    headerBg = Color.White,
    tooltipBg = Color(0xFF1E40AF)
)

/**
 * Follows the retail pattern with its own single tint for accentPurple, hero button and waves, but
 * keeps the default light set's tooltipBg.
 */
val workshopLightDashboardColors = DashboardColors(
    background = Color(0xFFF1F5F9),
    cardBackground = Color.White,
    cardBorder = Color(0xFFE2E8F0),
    textPrimary = Color(0xFF0F172A),
    textSecondary = Color(0xFF64748B),
    accentPink = Color(0xFFF59E0B),
    accentPurple = Color(0xFF2563EB),
    heroGradientStart = Color(0xFFF8FAFC),
    heroGradientEnd = Color(0xFFE2E8F0),
    heroText = Color(0xFF0F172A),
    heroSubText = Color(0xFF64748B),
    heroWave1 = Color(0xFF2563EB).copy(alpha = 0.08f),
    heroWave2 = Color(0xFF2563EB).copy(alpha = 0.04f),
    heroBtnBg = Color(0xFF2563EB),
    heroBtnText = Color.White,
    bannerCardBg = Color(0xFFFFFBEB),
    bannerCardTextPrimary = Color(0xFF78350F),
    bannerCardTextSecondary = Color(0xFFB45309),
    bannerCardIconBgFilter = 0.15f,
    headerBg = Color.White,
    tooltipBg = Color(0xFF1E293B)
)

/** Provided by DashboardScreen; the light default set applies outside it. */
val LocalDashboardColors = staticCompositionLocalOf { lightDashboardColors }

/** Text on coloured balance and menu areas, independent of the colour set. */
val DashboardWhite = Color.White
/**
 * A fixed 70% white; the per-set sub-text alpha (0.75 light, 0.70 dark) lives in heroSubText, so
 * this value never follows the selected set.
 */
val DashboardWhite70 = Color.White.copy(alpha = 0.7f)

/** Dark text on the light pills and chips of the hero cards. */
val DashboardTextPrimary = Color(0xFF0F172A)

/** "Rp 1.234.568": no decimals, dot grouping, as DashboardScreen formats its figures. */
internal fun formatRupiah(amount: Double): String =
    "Rp " + "%,.0f".format(Locale.US, amount).replace(',', '.')
