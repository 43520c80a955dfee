/*
 * Click handler that passes the captured product and the shared variant-selection state to
 * `CashierScreen$lambda$54`. ProductTapAction makes the same call for products with several
 * variants.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

internal class OpenVariantsAction(
    private val product: ProductWithVariants,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>
) : Function0<Unit> {
    override operator fun invoke() {
        selectedProductForVariants.value = product
    }
}
