/*
 * Renders the fixed label of the second tab. It reads the shared tab index, so the label is bold
 * and green while index 1 is selected, and medium-weight in the secondary color otherwise.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class RawMaterialRecipeTabTitle(
    private val pineGreen: Color,
    private val textSecondary: Color,
    private val selectedTab: MutableIntState) {
    @Composable
    fun Content() {
        // Index 1 is the same value that the second Tab writes on click.
        Text(
            text = "Resep Produk",
            fontSize = 14.sp,
            fontWeight = if (selectedTab.intValue == 1) FontWeight.Bold else FontWeight.Medium,
            color = if (selectedTab.intValue == 1) {
                pineGreen
            } else {
                textSecondary
            }
        )
    }
}
