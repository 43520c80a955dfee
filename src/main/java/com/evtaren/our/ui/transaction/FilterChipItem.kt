/*
 * Draws one selectable chip inside a lazy list item, taking its label and count from a shared list
 * by position. It writes the tapped label into a caller-owned MutableState. Because the chip reads
 * that same state to decide whether it is selected, every chip shows the current choice.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// One filter chip (label and count) in the active orders filter row; tapping it selects that filter.
@Composable
internal fun LazyItemScope.FilterChipItem(
    items: List<Pair<String, Int>>,
    index: Int,
    pineGreen: Color,
    cardBorder: Color,
    selectedFilter: MutableState<String>,
    textPrimary: Color
) {
    // index must be within the bounds of items, or this lookup throws.
    val (label, count) = items[index]
    // Selection compares label strings, so two entries with the same label would both show as
    // selected.
    val isSelected = label == selectedFilter.value
    Surface(
        modifier = Modifier.clickable { selectedFilter.value = label },
        shape = RoundedCornerShape(16.dp),
        color = if (isSelected) pineGreen else Color.White,
        border = BorderStroke(
            width = 1.dp,
            color = if (isSelected) pineGreen else cardBorder
        )
    ) {
        // The count and selection flag are passed on so the label text can be styled to match the
        // chip's fill.
        FilterChipLabel(isSelected, "$label ($count)")
    }
}
