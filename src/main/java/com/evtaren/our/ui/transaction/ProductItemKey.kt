/*
 * Turns a product key function into an index-based key by reading items at that position.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

private class ProductItemKey(
    private val key: Function1<ProductWithVariants?, Any>,
    private val items: List<ProductWithVariants>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any {
        return(key(items[it])
        )
    }

}
