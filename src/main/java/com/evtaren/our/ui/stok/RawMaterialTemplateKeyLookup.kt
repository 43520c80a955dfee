/*
 * Turns a per-item key function into an index-based one by first reading the item at that index.
 */
package com.evtaren.our.ui.stok

import com.evtaren.our.data.model.RawMaterialTemplateItem

private class RawMaterialTemplateKeyLookup(
    private val key: (RawMaterialTemplateItem) -> Any,
    private val items: List<RawMaterialTemplateItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
