/*
 * Click handler that has the same effect as OpenVariantsAction: each call passes the captured
 * product and selection state to `CashierScreen$lambda$54`.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductWithVariants

internal class OpenVariantsAction2(
    private val product: ProductWithVariants,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>
) : Function0<Unit> {
    override operator fun invoke() {
        selectedProductForVariants.value = product
    }
}
