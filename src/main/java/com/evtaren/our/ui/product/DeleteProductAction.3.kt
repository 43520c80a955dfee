/*
 * Wraps a no-argument function that hands the bound product with its variants to the view model's
 * deleteProduct.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.ProductWithVariants

class DeleteProductAction(
    private val viewModel: ProductViewModel,
    private val dbProd: ProductWithVariants
) : () -> Unit {
    override fun invoke(): Unit = viewModel.deleteProduct(dbProd)
}
