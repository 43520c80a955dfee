/*
 * Draws one selectable card for a template item in a lazy list. It finds the item by index and
 * adds or removes its id in the shared selection list on each tap. It also works out the profit
 * margin and margin percent and passes them to WorkshopTemplateItemBody.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.WorkshopTemplateItem

@Composable
private fun LazyItemScope.WorkshopTemplateItemCard(
    index: Int,
    items: List<Any?>,
    selectedIds: SnapshotStateList<String>,
    workshopBlue: Color,
    cardBorder: Color,
    cardBg: Color,
    textSecondary: Color,
    textPrimary: Color,
    emeraldProfit: Color
) {
    // Every entry in items must be a WorkshopTemplateItem, and index must be in range.
    val tpl = items[index] as WorkshopTemplateItem
    val isSelected = selectedIds.contains(tpl.id)
    val profitMargin = tpl.basePrice - tpl.capitalPrice
    // A basePrice of zero or less gives 0 rather than a division; otherwise the ratio times 100 is
    // cut to a whole number by toInt.
    val marginPercent = if (tpl.basePrice > 0) ((profitMargin / tpl.basePrice) * 100).toInt() else 0
    // Toggle handler is re-created only when the selection state or the item changes
    val onToggle = remember(isSelected, tpl) {
        {
            // Changing the shared snapshot list causes every reader of selectedIds to redraw.
            if (isSelected) selectedIds.remove(tpl.id) else selectedIds.add(tpl.id)
            Unit
        }
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle),
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, if (isSelected) workshopBlue.copy(alpha = 0.5f) else cardBorder)
    ) {
        WorkshopTemplateItemBody(
            isSelected,
            tpl,
            workshopBlue,
            selectedIds,
            textSecondary,
            textPrimary,
            profitMargin,
            marginPercent,
            emeraldProfit
        )
    }
}

/** The card's row: selection box, name and unit, selling price, and the margin worked out above. */
@Composable
private fun WorkshopTemplateItemBody(
    isSelected: Boolean,
    tpl: WorkshopTemplateItem,
    workshopBlue: Color,
    selectedIds: SnapshotStateList<String>,
    textSecondary: Color,
    textPrimary: Color,
    profitMargin: Double,
    marginPercent: Int,
    emeraldProfit: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Checkbox(
            checked = isSelected,
            onCheckedChange = { if (isSelected) selectedIds.remove(tpl.id) else selectedIds.add(tpl.id) },
            colors = CheckboxDefaults.colors(checkedColor = workshopBlue)
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(tpl.name, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 11.sp)
            Text("${tpl.categoryName} • ${tpl.unit}", color = textSecondary, fontSize = 9.sp)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text("Rp${tpl.basePrice.toLong()}", color = textPrimary, fontWeight = FontWeight.ExtraBold, fontSize = 10.sp)
            Text("+Rp${profitMargin.toLong()} ($marginPercent%)", color = emeraldProfit, fontSize = 9.sp)
        }
    }
}
