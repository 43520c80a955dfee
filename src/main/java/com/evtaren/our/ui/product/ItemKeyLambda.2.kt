/*
 * Turns a per-item key function into an index-based one by looking up the item first. An index
 * outside the list throws IndexOutOfBoundsException.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.ProductWithVariants

private class ItemKeyLambda(
    private val items: List<ProductWithVariants>,
    private val key: (ProductWithVariants) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
