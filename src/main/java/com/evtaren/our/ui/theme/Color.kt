/*
 * Shared accent colour constants, written as opaque ARGB hex values.
 */
package com.evtaren.our.ui.theme

import androidx.compose.ui.graphics.Color

val DangerRed = Color(0xFFDC2626)
val CyanAccent = Color(0xFF0891B2)
val AccentOrange = Color(0xFFEA580C)
