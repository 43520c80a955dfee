/*
 * Groups the Compose colours for each dashboard region (page, cards, accents, hero banner, banner
 * card, header and tooltip) so screens take them from one object.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.ui.graphics.Color

/**
 * Every parameter is a required val with no default, so a palette is fixed once built. As a plain
 * class, two palettes with equal values are not equal and have no copy.
 */
class DashboardColors(
    // ── Page background ───────────────────────────────────────────────────────
    val background: Color,

    // ── Generic card / surface ───────────────────────────────────────────────
    val cardBackground: Color,
    val cardBorder: Color,
    val textPrimary: Color,
    val textSecondary: Color,

    // ── Accent colours ───────────────────────────────────────────────────────
    val accentPink: Color,
    val accentPurple: Color,

    // ── Hero banner ──────────────────────────────────────────────────────────
    val heroGradientStart: Color,
    val heroGradientEnd: Color,
    val heroText: Color,
    val heroSubText: Color,
    val heroWave1: Color,
    val heroWave2: Color,
    val heroBtnBg: Color,
    val heroBtnText: Color,

    // ── Banner card ──────────────────────────────────────────────────────────
    val bannerCardBg: Color,
    val bannerCardTextPrimary: Color,
    val bannerCardTextSecondary: Color,
    val bannerCardIconBgFilter: Float,

    // ── Misc ──────────────────────────────────────────────────────────────────
    val headerBg: Color,
    val tooltipBg: Color
)
