/*
 * Draws the refresh icon for the kitchen screen at 18 dp in the given text color.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RefreshIcon(textPrimary: Color) {
    // The string is the icon's accessibility label, which screen readers announce.
    Icon(Icons.Default.Refresh, "Segarkan", modifier = Modifier.size(18.dp), tint = textPrimary)
}
