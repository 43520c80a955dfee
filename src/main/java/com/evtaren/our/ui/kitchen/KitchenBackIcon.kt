/*
 * Draws the back arrow used on the kitchen screen, tinted with the caller's primary text color.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun KitchenBackIcon(textPrimary: Color) {
    // AutoMirrored flips the arrow for right-to-left layouts, and the string is its accessibility
    // label.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali", modifier = Modifier.size(20.dp), tint = textPrimary)
}
