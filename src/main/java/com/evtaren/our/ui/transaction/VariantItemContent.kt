/*
 * Renders one row of a lazy variant list by index. It looks up the variant, reads its cart
 * quantity and note by variant id, formats the price, and wraps VariantCardContent in a bordered
 * Surface. All data and callbacks come in through the constructor, so one instance can be built
 * for the list and invoked per item.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.ProductVariant
import java.util.Locale

/**
 * Row content for a single variant in the variant selection list.
 * Highlights the card when the variant is already in the cart.
 */
class VariantItemContent(
    private val items: List<ProductVariant>,
    private val cart: Map<Long, Double>,
    private val cartNotes: Map<Long, String>,
    private val fieldBg: Color,
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val cardBorder: Color,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val onAddVariant: (ProductVariant) -> Unit,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val onRemoveVariant: (ProductVariant) -> Unit,
    private val onUpdateNote: (Long, String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val variant = items[index]
        // A variant id that is absent from the cart gives 0.0, so the card is drawn with the
        // unselected colors.
        val qty = cart[variant.id] ?: 0.0
        // A stock of zero or below makes hasStock false, which is passed down to the card content.
        val hasStock = variant.stock > 0
        // Thousands separator shown as '.'
        val formattedPrice = String.format(Locale.US, "%,.0f", variant.price).replace(',', '.')

        // Background and border both switch on qty > 0, so a fractional quantity such as 0.5 also
        // counts as in the cart.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = if (qty > 0) fieldBg else cardBg,
            border = BorderStroke(1.dp, if (qty > 0) primaryAccent else cardBorder),
        ) {
            // The arguments are positional, so their order must match VariantCardContent's
            // parameter list. A variant with no stored note gets an empty string.
            VariantCardContent(
                qty, isRetail, isCafe, cardBorder, primaryAccent, onAddVariant, variant, hasStock,
                textPrimary, formattedPrice, textSecondary, onRemoveVariant,
                cartNotes[variant.id] ?: "", onUpdateNote,
            )
        }
    }
}
