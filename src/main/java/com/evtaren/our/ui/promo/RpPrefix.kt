/*
 * Draws the currency prefix inside both amount fields in the caller's secondary color, with a
 * trailing space before the digits.
 */
package com.evtaren.our.ui.promo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RpPrefix(textSecondary: Color) {
    Text(
        text = "Rp ",
        color = textSecondary,
        fontWeight = FontWeight.SemiBold,
    )
}
