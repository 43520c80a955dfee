/*
 * Toggles an item's id in the shared selection list. It uses the isSelected value captured when
 * the action was built and does not reread the list.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.evtaren.our.data.model.CafeTemplateItem

internal class CafeTemplateItemSelectAction(
    val isSelected: Boolean,
    val selectedIds: SnapshotStateList<String>,
    val item: CafeTemplateItem
) : () -> Unit {
    override fun invoke() {
        if (isSelected) selectedIds.remove(item.id) else selectedIds.add(item.id)
    }
}
