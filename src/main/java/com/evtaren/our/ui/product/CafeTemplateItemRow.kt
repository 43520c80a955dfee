/*
 * Draws one category header in a lazy list and counts how many of the category's items are in the
 * shared selection list. The row reads selectedIds, a snapshot state list, while it composes. So
 * when the select or checked-change actions add or remove an id, the row recomposes and the count
 * updates.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.CafeTemplateItem

// Category header: name, divider and the count of selected items in the category.
@Composable
internal fun LazyItemScope.CafeTemplateItemRow(
    categoryName: String,
    textSecondary: Color,
    cardBorder: Color,
    itemsInCategory: List<CafeTemplateItem>,
    selectedIds: SnapshotStateList<String>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = categoryName, color = textSecondary,
            fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp
        )
        // Weight 1f lets the divider stretch over whatever width the name and count leave, which
        // keeps the count at the right edge.
        HorizontalDivider(modifier = Modifier.weight(1f), color = cardBorder)
        // Only ids of this category's items are counted, and an id listed twice in selectedIds
        // still counts once. For example, 5 items with 2 selected shows "2/5", and an empty
        // category shows "0/0".
        val count = itemsInCategory.count { it.id in selectedIds }
        Text(
            text = "$count/${itemsInCategory.size}",
            color = textSecondary, fontSize = 11.sp
        )
    }
}
