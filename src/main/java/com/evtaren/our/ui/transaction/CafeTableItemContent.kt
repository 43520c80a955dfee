/*
 * Draws one selectable table tile in a lazy list. Selection is worked out from the shared
 * tableNumber text rather than stored per tile. Clicking hands the table and that same state to
 * CafeTableSelectAction, and the colors switch between a cafe palette and the theme.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.CafeTableInfo

private class CafeTableItemContent(
    private val items: List<CafeTableInfo>,
    private val isCafe: Boolean,
    private val tableNumber: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val tbl = items[index]
        // Uses a trimmed, case-insensitive exact match: the entry " t1 " becomes "t1" and selects
        // a table named "T1".
        val isSelected = tableNumber.value.trim().equals(tbl.name, ignoreCase = true)
        Surface(
            modifier = Modifier.clickable(
                onClick = remember(tbl) { CafeTableSelectAction(tbl, tableNumber) }
            ),
            shape = RoundedCornerShape(8.dp),
            color = if (isSelected) {
                // When a tile is selected, its fill and border use the same color, so it looks
                // solid.
                if (isCafe) Color(0xFF134B38) else AccentPurple
            } else if (isCafe) {
                Color(0xFFF4F6F4)
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            },
            border = BorderStroke(
                1.dp,
                if (isSelected) {
                    if (isCafe) Color(0xFF134B38) else AccentPurple
                } else CardBorder
            )
        ) {
            CafeTableItemLabel(tbl = tbl, isSelected = isSelected)
        }
    }
}
