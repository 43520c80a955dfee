/*
 * Binds a product and its variants to the view model, so that invoking it asks for their deletion.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class DeleteProductAction(
    private val viewModel: ProductViewModel,
    private val dbProd: ProductWithVariants
) : Function0<Unit> {

    override fun invoke() {
        viewModel.deleteProduct(dbProd)
    }
}
