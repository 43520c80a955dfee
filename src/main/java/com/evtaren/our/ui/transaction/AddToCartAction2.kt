/*
 * Works like AddToCartAction: each call passes the captured product to addToCart on the captured
 * view model.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class AddToCartAction2(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.addToCart(product)
    }
}
