/*
 * Turns a per-item content-type function into an index-based one. An index outside items throws,
 * as the list access does.
 */
package com.evtaren.our.ui.stok

import com.evtaren.our.data.model.RawMaterialTemplateItem

private class RawMaterialTemplateContentTypeLookup(
    private val contentType: (RawMaterialTemplateItem) -> Any?,
    private val items: List<RawMaterialTemplateItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
