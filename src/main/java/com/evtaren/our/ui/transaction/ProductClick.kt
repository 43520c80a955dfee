/*
 * Handles a product tap by writing the product into one of two shared MutableState holders, which
 * the caller observes.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

private class ProductClick(
    private val product: ProductWithVariants,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>,
    private val productForQtyEdit: MutableState<ProductWithVariants?>,
) : Function0<Unit> {
    override fun invoke() { 
        // Zero or one variant takes the else branch, so an empty variants list still goes to
        // productForQtyEdit.
        if (product.variants.size > 1) {
            selectedProductForVariants.value = product
        } else {
            productForQtyEdit.value = product
        }
    }

}
