/*
 * Renders a full-width row with a label and a checkbox that selects or clears every template in
 * the currently visible list at once. The selection lives in the caller-owned selectedIds list,
 * which this code changes in place; because it is a snapshot list, each change recomposes
 * everything that reads it. The row click and the checkbox run the same add-or-remove logic, and
 * both are turned off while isSubmitting is true.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.RetailTemplateItem

@Composable
fun RetailTemplateSelectAllRow(
    filteredTemplates: List<RetailTemplateItem>,
    selectedIds: SnapshotStateList<String>,
    isSubmitting: Boolean,
    royalBlue: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    val visibleIds = filteredTemplates.map { it.id }
    // The isNotEmpty guard is needed because all() returns true on an empty list, so an empty
    // filter would otherwise show a checked box. For example, 3 visible ids with 2 of them
    // selected gives false, so the checkbox is unchecked.
    val allSelected = visibleIds.isNotEmpty() && visibleIds.all { selectedIds.contains(it) }
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = !isSubmitting) {
            // Toggle based on the selection state at click time
            if (visibleIds.all { selectedIds.contains(it) }) {
                // removeAll drops only the visible ids, so selections made under other filters are
                // kept.
                selectedIds.removeAll(visibleIds)
            } else {
                // Only missing ids are added, which keeps the list free of duplicates when some
                // ids were already selected.
                visibleIds.forEach { if (!selectedIds.contains(it)) selectedIds.add(it) }
            }
        }.padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Pilih Semua dalam Kategori (${filteredTemplates.size} Produk)",
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Checkbox(
            checked = allSelected,
            onCheckedChange = { checked ->
                if (checked) {
                    visibleIds.forEach { id ->
                        if (!selectedIds.contains(id)) {
                            selectedIds.add(id)
                        }
                    }
                } else {
                    selectedIds.removeAll(visibleIds)
                }
            },
            enabled = !isSubmitting,
            colors = CheckboxDefaults.colors(checkedColor = royalBlue, uncheckedColor = textSecondary)
        )
    }
}
