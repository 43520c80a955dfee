/*
 * Binds a product with its variants to a delete callback; invoking it passes the whole object on.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.ProductWithVariants

private class DeleteProductAction(
    private val dbProd: ProductWithVariants,
    private val onDeleteProduct: (ProductWithVariants) -> Unit
) : () -> Unit {

    override fun invoke() {
        onDeleteProduct(dbProd)
    }

}
