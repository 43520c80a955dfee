/*
 * Looks up the product at the given index in items and returns contentType of it, which may be
 * null.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

private class ProductItemContentType(
    private val contentType: Function1<ProductWithVariants?, Any?>,
    private val items: List<ProductWithVariants>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return(contentType(items[it])
        )
    }

}
