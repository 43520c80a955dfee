/*
 * Renders a two-tab row as a lazy list item, bound to a MutableState owned by the caller. Tapping
 * a tab writes its index back to that state, so the caller's list content can switch on the same
 * value.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// List item holding the tab row that switches between stock audit (0) and quick correction (1).
internal class StockAdjustmentTabRowItem(
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val selectedTab: MutableState<Int>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope): Unit = run {
        TabRow(selectedTabIndex = selectedTab.value
        , containerColor = cardBg
        , contentColor = primaryAccent
        ) {
        // Each tab's index comes from its position in this block. The label reads the state for
        // its weight, so it turns bold when selected.
        Tab(selected = selectedTab.value == 0, onClick = { selectedTab.value = 0 }
        , text = { Text("Audit Stok (Stock Opname)", fontSize = 13.sp, fontWeight = if (selectedTab.value == 0) FontWeight.Bold else FontWeight.Medium) }
        )
        // A tap here writes 1, and TabRow then draws its indicator under this second tab.
        Tab(selected = selectedTab.value == 1, onClick = { selectedTab.value = 1 }
        , text = { Text("Koreksi Cepat (+/-)", fontSize = 13.sp, fontWeight = if (selectedTab.value == 1) FontWeight.Bold else FontWeight.Medium) }
        )
        }
        }
}
