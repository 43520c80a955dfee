/*
 * Looks up the item at the given index in the captured list and returns the key function's result
 * for it.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.model.RetailTemplateItem

/**
 * Maps a list index to the key of the retail template at that index.
 */
class ItemKey(
    private val key: (RetailTemplateItem?) -> Any,
    private val items: List<RetailTemplateItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
