/*
 * A function object that can serve wherever a () -> Unit click handler is expected. It commits one
 * chosen product variant into state owned by the caller.
 */
package com.evtaren.our.ui.stok

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.ProductVariant

private class VariantSelectAction(
    private val variant: ProductVariant,
    private val displayName: String,
    private val selectedVariantId: MutableState<Long?>,
    private val selectedProductDisplay: MutableState<String?>,
    private val showProductDialog: MutableState<Boolean>,
    private val productSearchQuery: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedVariantId.value = variant.id
        selectedProductDisplay.value = displayName
        showProductDialog.value = false
        // The query is emptied too, so the next search starts blank.
        productSearchQuery.value = ""
    }
}
