/*
 * Looks up the item at the given index in the captured list and returns the content-type
 * function's result for it unchanged, which may be null.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.model.RetailTemplateItem

/**
 * Maps a list index to the content type of the retail template at that index.
 */
class ItemContentType(
    private val contentType: (RetailTemplateItem?) -> Any?,
    private val items: List<RetailTemplateItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
