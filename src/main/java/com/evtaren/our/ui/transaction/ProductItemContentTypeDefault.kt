/*
 * Default content type for product rows: returns null for every product, including null.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

private object ProductItemContentTypeDefault : Function1<ProductWithVariants?, Nothing?> {
    override fun invoke(it: ProductWithVariants?): Nothing? {
        return(null)
    }

}
