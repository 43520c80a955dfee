/*
 * Renders the first tab's label with the current number of raw materials, for example "Daftar
 * Bahan (3)" for a three-item list. Because it reads the shared tab index, the label is bold and
 * green while index 0 is selected, and medium-weight in the secondary color otherwise.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.RawMaterial

internal class RawMaterialDaftarTitle(
    private val pineGreen: Color,
    private val textSecondary: Color,
    private val rawMaterials: State<List<RawMaterial>>,
    private val selectedTab: MutableIntState) {
    @Composable
    fun Content() {
        // Reading rawMaterials.value here makes the count update whenever the list state changes.
        Text(
            text = "Daftar Bahan (${rawMaterials.value.size})",
            fontSize = 14.sp,
            fontWeight = if (selectedTab.intValue == 0) FontWeight.Bold else FontWeight.Medium,
            color = if (selectedTab.intValue == 0) {
                pineGreen
            } else {
                textSecondary
            }
        )
    }
}
