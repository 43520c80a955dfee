/*
 * Replaces the variant at a fixed index: it copies the list, overwrites that slot and assigns the
 * copy back, so state readers see a new list.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.MutableState

internal class VariantUpdater(
    private val index: Int,
    private val variants: MutableState<List<ProductVariantState>>,
) : (ProductVariantState) -> Unit {
    override fun invoke(newState: ProductVariantState) {
        val updated = variants.value.toMutableList()
        // The index must still lie inside the current list; set on a mutable list throws
        // otherwise.
        updated[index] = newState
        variants.value = updated
    }
}
