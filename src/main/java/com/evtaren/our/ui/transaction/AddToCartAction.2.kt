/*
 * Packages the view model's addToCart for one product as a no-argument callback run on invoke.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

class AddToCartAction(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override fun invoke() {
        viewModel.addToCart(product)
    }
}
