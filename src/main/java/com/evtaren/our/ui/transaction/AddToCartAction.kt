/*
 * Click handler that calls addToCart on the captured view model with the captured product every
 * time it is invoked, so repeated taps add repeatedly.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class AddToCartAction(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.addToCart(product)
    }
}
