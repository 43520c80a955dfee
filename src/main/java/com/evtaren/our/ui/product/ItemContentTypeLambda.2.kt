/*
 * Turns a per-item content-type function into an index-based one by looking up the item at that
 * index first. The result may be null.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.ProductWithVariants

private class ItemContentTypeLambda(
    private val items: List<ProductWithVariants>,
    private val contentType: (ProductWithVariants) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
