/*
 * Works like RemoveFromCartAction: each call passes the captured product to removeFromCart on the
 * captured view model.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class RemoveFromCartAction2(
    private val viewModel: TransactionViewModel,
    private val product: ProductWithVariants
) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.removeFromCart(product)
    }
}
