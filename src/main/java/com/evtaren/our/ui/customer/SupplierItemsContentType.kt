/*
 * Maps a list index to its supplier's content type; an index outside the list throws.
 */
package com.evtaren.our.ui.customer

import com.evtaren.our.data.local.entity.Supplier

internal class SupplierItemsContentType(
    private val contentType: (Supplier) -> Any?,
    private val items: List<Supplier>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
