/*
 * Packages the view model's removeFromCart for one product as a no-argument callback run on
 * invoke.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

class RemoveFromCartAction(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override fun invoke() {
        viewModel.removeFromCart(product)
    }
}
