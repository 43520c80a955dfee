/*
 * Renders one cart row of a lazy list from a (variant, name, quantity) entry. It looks up the
 * row's note and picks the wholesale tier that matches the quantity. It then passes CartItemRow
 * the prices plus remembered callback objects tied to viewModel, variant and the shared
 * editingQtyTarget state.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType

private class CartItemContent(
    private val items: List<Triple<ProductVariant, String, Double>>,
    private val cartNotes: Map<Long, String>,
    private val businessType: BusinessType,
    private val onNoteChange: (ProductVariant, String) -> Unit,
    private val viewModel: TransactionViewModel,
    private val wholesalePrices: State<List<WholesalePrice>>,
    private val editingQtyTarget: MutableState<ProductVariant?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (variant, name, qty) = items[index]
        val note = cartNotes[variant.id]
        // Note editing is wired only for FNB and CAFE; other business types pass a null callback.
        val onNoteParamChange = if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
            remember(onNoteChange, variant) { { note: String -> onNoteChange(variant, note) } }
        } else null
        // The highest qualifying tier wins: with tiers at minQty 5 and 10, qty 7 uses the 5 tier
        // and qty 12 the 10 tier, while qty 3 matches none, so the variant's own price applies.
        val wp = wholesalePrices.value.filter { it.variantId == variant.id && qty >= it.minQty }.maxByOrNull { it.minQty }
        val effectivePrice = wp?.price ?: variant.price
        CartItemRow(
            name = name, price = effectivePrice, quantity = qty, note = note,
            onNoteChange = onNoteParamChange, isRestaurantOrCafe = businessType == BusinessType.FNB || businessType == BusinessType.CAFE,
            isRetail = businessType == BusinessType.RETAIL,
            onIncrement = remember(viewModel, variant) { { viewModel.addToCart(variant) } },
            onRemove = remember(viewModel, variant) { { viewModel.removeFromCart(variant) } },
            originalPrice = variant.price,
            onEditQuantity = remember(variant, name, qty) {
                // qty is a remember key, so the edit action is rebuilt with the current quantity.
                { editingQtyTarget.value = variant }
            }
        )
    }
}
