/*
 * Draws a fixed row of four filter chips inside a lazy list item, all backed by the shared
 * `selectedProductFilter` state. Tapping a chip writes that chip's key into the state. The write
 * recomposes every reader, so each chip compares its own key with the new value and redraws itself
 * as selected or unselected. The actual label text is drawn by `ReportFilterChipContent`.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ReportFilterChipsItem(
    private val primaryAccentBg: Color,
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val cardBorder: Color,
    private val selectedProductFilter: MutableState<String>,
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 4.dp)
        val verticalAlignment1 = Alignment.Top
        // Filter key to chip label
        val filterChips: List<Pair<String, String>> = listOf(
            "SEMUA" to "Semua",
            "OMZET" to "Omzet",
            "KUANTITAS" to "Kuantitas",
            "MARGIN" to "Margin"
        )
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = verticalAlignment1
        ) {
            for (chip in filterChips) {
                val filter = chip.first
                val label = chip.second
                // This is an exact string match. If the state holds a value that none of the four
                // keys matches, no chip is highlighted.
                val isSelected = selectedProductFilter.value == filter
                // `remember` is keyed on `filter`, so each chip keeps the same click lambda across
                // recompositions. Because the list is fixed, each `remember` call stays at the
                // same position in the loop.
                val onClick = remember(filter) { { selectedProductFilter.value = filter } }
                // The clip comes before `clickable` so the touch ripple is bounded by the 20 dp
                // rounded shape and does not fill a square.
                val clipped = Modifier.clip(RoundedCornerShape(20.dp))
                    .clickable(onClick = onClick)
                // Selection swaps both the fill and the 1 dp border. Selected uses the accent
                // background with an accent border; unselected uses the card background with the
                // card border.
                Surface(
                    modifier = clipped,
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) primaryAccentBg else cardBg,
                    border = BorderStroke(1.dp, if (isSelected) primaryAccent else cardBorder)
                ) {
                    ReportFilterChipContent(isSelected, primaryAccent, textSecondary, label)()
                }
            }
        }
    }
}
