/*
 * Removes the variant at a fixed index from the shared list, but only while more than one remains,
 * so the list never drops below one entry.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.MutableState

internal class VariantRemover(
    private val index: Int,
    private val variants: MutableState<List<ProductVariantState>>,
) : () -> Unit {
    override fun invoke() {
        // With one variant nothing changes; with three, removing index 1 leaves the entries
        // formerly at 0 and 2.
        if (variants.value.size > 1) {
            val updated = variants.value.toMutableList()
            updated.removeAt(index)
            variants.value = updated
        }
    }
}
