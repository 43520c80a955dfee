/*
 * Builds one checkout cart row for a lazy list from (variant, name, quantity) triples, picked by
 * index. It reads the row's note from the view model and chooses a unit price from the wholesale
 * tiers in the shared State. It then passes remembered callbacks to CartItemRow: remove and
 * increment call the view model, and a quantity edit is signalled through the shared MutableState.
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

/** Renders and wires one cart row of the checkout list. */
class CheckoutCartItemContent(
    private val items: List<Triple<ProductVariant, String, Double>>,
    private val viewModel: TransactionViewModel,
    private val businessType: BusinessType,
    private val isCafe: Boolean,
    private val isRetail: Boolean,
    private val wholesalePricesDelegate: State<List<WholesalePrice>>,
    private val editingQtyTarget: MutableState<Pair<ProductVariant, String>?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val (variant, name, qty) = items[index]
            val note = viewModel.cartNotes[variant.id]
            // Only FNB and CAFE business types get a note callback; for others it is null. Keying
            // remember on viewModel and variant reuses the lambda across recompositions.
            val onNoteChange: ((String) -> Unit)? = if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
                remember(viewModel, variant) {
                    { newNote: String -> viewModel.updateCartNote(variant.id, newNote) }
                }
            } else null
            val wholesalePrices = wholesalePricesDelegate.value
            // Picks the highest tier the quantity reaches: with tiers at minQty 5 and 10, qty 7
            // uses the 5 tier and qty 12 uses the 10 tier. With no match it falls back to the
            // variant's own price.
            val bestWholesale = wholesalePrices
                .filter { it.variantId == variant.id && qty >= it.minQty }
                .maxByOrNull { it.minQty }
            val displayPrice = bestWholesale?.price ?: variant.price

            val bestWholesaleForStrike = wholesalePrices
                .filter { it.variantId == variant.id && qty >= it.minQty }
                .maxByOrNull { it.minQty }
            // Base price goes out as originalPrice only when a tier applies; otherwise it is null.
            val originalPrice = if (bestWholesaleForStrike != null) variant.price else null

            val onRemove = remember(viewModel, variant) {
                { viewModel.removeFromCartVariantId(variant.id) }
            }
            val onIncrement = remember(viewModel, variant) {
                { viewModel.addToCart(variant) }
            }
            // Writes this row's variant and name into editingQtyTarget, which the state's holder
            // reads.
            val onEditQuantity = remember(variant, name) {
                {
                    editingQtyTarget.value = variant to name
                }
            }

            CartItemRow(
                name = name,
                price = displayPrice,
                quantity = qty,
                note = note,
                onNoteChange = onNoteChange,
                isRestaurantOrCafe = isCafe,
                isRetail = isRetail,
                onRemove = onRemove,
                onIncrement = onIncrement,
                originalPrice = originalPrice,
                onEditQuantity = onEditQuantity
            )
        }
}
