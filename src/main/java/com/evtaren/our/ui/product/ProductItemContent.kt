/*
 * Renders one product card in a lazy list from an index into the product list. The card is a
 * full-width surface with rounded corners and a 1 dp border. Its inner layout is handed to
 * ProductCardContent, together with the colours, the dark-mode flag, and the edit and delete
 * callbacks held by this class.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class ProductItemContent(
    private val items: List<ProductWithVariants>,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val iconBg: Color,
    private val pineGreen: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val isDarkMode: Boolean,
    private val onEditProduct: (productId: Long) -> Unit,
    private val onDeleteProduct: (ProductWithVariants) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws if the index is not below items.size, so the caller must only pass
        // indices that are valid for this list.
        val dbProd = items[index]
        val product = dbProd.product
        val firstVariant = dbProd.variants.firstOrNull()
        // The base price comes from the first variant only, and a product with no variants shows
        // 0. toInt() truncates toward zero, so 12500.75 becomes 12500.
        val basePrice = (firstVariant?.price ?: 0.0).toInt()

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
        ) {
            ProductCardContent(
                product,
                dbProd,
                basePrice,
                isDarkMode,
                pineGreen,
                textPrimary,
                textSecondary,
                iconBg,
                onEditProduct,
                onDeleteProduct
            )
        }
    }

}
