/*
 * Click handler that calls removeFromCart on the captured view model with the captured product
 * every time it is invoked.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class RemoveFromCartAction(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.removeFromCart(product)
    }
}
