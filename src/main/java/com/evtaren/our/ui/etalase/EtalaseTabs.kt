/*
 * Draws one tab per title, reading and writing the selected index through a MutableState the
 * caller owns, so a tap here recomposes every reader of that state.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class EtalaseTabs(
    private val tabs: List<String>,
    private val selectedTab: MutableState<Int>,
    private val primaryAccent: Color,
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke() {
        // The index, not the title, identifies a tab, so duplicate titles still select separately;
        // an empty list draws nothing and an out-of-range index highlights no tab.
        tabs.forEachIndexed { index, title ->
            val selected = selectedTab.value == index
            Tab(
                selected = selected,
                onClick = { selectedTab.value = index },
                text = {
                    Text(
                        text = title,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        color = if (selected) primaryAccent else textSecondary,
                        fontSize = 12.sp
                    )
                }
            )
        }
    }
}
