/*
 * Applies a checkbox's new state to the shared selection list. True adds the item's id, and false
 * removes it.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.evtaren.our.data.model.CafeTemplateItem

internal class CafeTemplateItemCheckedChange(
    val selectedIds: SnapshotStateList<String>,
    val item: CafeTemplateItem
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) selectedIds.add(item.id) else selectedIds.remove(item.id)
    }
}
