/*
 * Routes a product tap by writing the product into one of two shared states, so whatever observes
 * that state reacts. Only one state is set per tap; the other keeps its previous value.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

class ProductTapAction(
    private val product: ProductWithVariants,
    private val selectedProductState: MutableState<ProductWithVariants?>,
    private val productForQtyEditState: MutableState<ProductWithVariants?>
) : Function0<Unit> {
    override fun invoke() {
        // Products with several variants open the variant picker; others go straight to quantity editing
        if (product.variants.size > 1) {
            selectedProductState.value = product
        } else {
            productForQtyEditState.value = product
        }
    }
}
