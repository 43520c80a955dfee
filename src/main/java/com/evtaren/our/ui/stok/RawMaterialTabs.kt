/*
 * Emits the two tabs of the raw material screen, both driven by one shared MutableIntState index.
 * Each click writes its tab's index (0 for the list, 1 for recipes) into that state. Both
 * selection checks and both title composables read that state, so they all update together.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.local.entity.RawMaterial

internal class RawMaterialTabs(
    private val selectedTab: MutableIntState,
    private val pineGreen: Color,
    private val textSecondary: Color,
    private val rawMaterials: State<List<RawMaterial>>) {
    @Composable
    fun Content() {
        // Each onClick lambda is wrapped in remember, so one instance is reused across
        // recompositions.
        Tab(
            selected = selectedTab.intValue == 0,
            onClick = remember { { selectedTab.intValue = 0 } },
            text = {
                RawMaterialDaftarTitle(pineGreen, textSecondary, rawMaterials, selectedTab).Content()
            }
        )
        Tab(
            selected = selectedTab.intValue == 1,
            onClick = remember { { selectedTab.intValue = 1 } },
            text = {
                RawMaterialRecipeTabTitle(pineGreen, textSecondary, selectedTab).Content()
            }
        )
    }
}
