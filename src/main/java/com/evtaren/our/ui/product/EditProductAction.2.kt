/*
 * Wraps a product so that invoking it passes that product's id to the edit callback.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Product

internal class EditProductAction(
    private val onEditProduct: (Long) -> Unit,
    private val product: Product
) : Function0<Unit> {

    override fun invoke() {
        onEditProduct(product.id)
    }
}
