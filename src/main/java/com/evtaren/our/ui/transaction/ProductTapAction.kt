/*
 * Tap handler that sends a product to one of two shared states, chosen by how many variants the
 * product has.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

internal class ProductTapAction(
    private val product: ProductWithVariants,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>,
    private val productForQtyEdit: MutableState<ProductWithVariants?>
) : Function0<Unit> {
    override operator fun invoke() {
        // Several variants open the variant picker, otherwise the quantity editor
        if (product.variants.size > 1) {
            `CashierScreen$lambda$54`(selectedProductForVariants, product)
        } else {
            `CashierScreen$lambda$61`(productForQtyEdit, product)
        }
    }
}
