/*
 * A no-argument callback that, when invoked, stores its product in the shared selected-product
 * state, overwriting any earlier selection.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

class SelectVariantsAction(
    private val product: ProductWithVariants,
    private val selectedProductState: MutableState<ProductWithVariants?>
) : Function0<Unit> {
    override fun invoke() {
        selectedProductState.value = product
    }
}
