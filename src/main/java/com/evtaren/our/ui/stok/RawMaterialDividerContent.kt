/*
 * Draws a full-width horizontal divider line in the border color passed in at construction.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class RawMaterialDividerContent(
    private val cardBorder: Color) {
    @Composable
    fun Content() {
        HorizontalDivider(color = cardBorder)
    }
}
