/*
 * Wraps an edit callback as a no-argument function that passes the bound product's id.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Product

class EditProductAction(
    private val onEditProduct: (Long) -> Unit,
    private val product: Product
) : () -> Unit {
    override fun invoke(): Unit = onEditProduct(product.id)
}
