/*
 * Builds the card for one grid index. It sums the cart quantities of the product's variants and
 * checks the wholesale price list, then passes remembered callbacks to ProductSaleGridCardItem.
 * The two MutableState holders are shared with the enclosing screen. The callbacks open the
 * variant picker or the quantity editor by writing a product into one of them.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.WholesalePrice

/**
 * Composable body for one card of the products grid in [CashierScreen]: shows the product
 * with its quantity in the cart and whether any of its variants has a wholesale price.
 */
class CashierGridItemContent(
    private val items: List<ProductWithVariants>,
    private val isCafe: Boolean,
    private val isRetail: Boolean,
    private val viewModel: TransactionViewModel,
    private val cart: Map<Long, Double>,
    private val wholesalePricesState: State<List<WholesalePrice>>,
    private val selectedProductForVariantsState: MutableState<ProductWithVariants?>,
    private val productForQtyEditState: MutableState<ProductWithVariants?>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val product = items[index]
        // The cart is keyed by variant id, and variants missing from it count as zero. For
        // example, variants with 2.0 and 0.5 in the cart plus one absent variant give 2.5.
        val quantity = product.variants.sumOf { cart[it.id] ?: 0.0 }
        // True if any variant of this product has at least one wholesale price.
        val hasWholesale = product.variants.any { variant ->
            wholesalePricesState.value.any { wp -> wp.variantId == variant.id }
        }
        // Remembered per view model and product, so recomposing the same card reuses these
        // lambdas.
        val onAddToCartRegular = remember(viewModel, product) {
            { viewModel.addToCart(product) }
        }
        val onAddToCartBusinessAware = remember(viewModel, product) {
            { viewModel.removeFromCart(product) }
        }
        // Keyed only on product. The state holder captured when the lambda was first created stays
        // in use while the product is unchanged.
        val onManageVariants = remember(product) {
            { selectedProductForVariantsState.value = product }
        }
        val onQuickQuantitySet = remember(product) {
            {
                // Clearing the variant selection first means this tap leaves only the
                // quantity-edit target set.
                selectedProductForVariantsState.value = null
                productForQtyEditState.value = product
            }
        }
        ProductSaleGridCardItem(
            product = product,
            qty = quantity,
            isSelected = isCafe,
            isFeatured = isRetail,
            isNew = hasWholesale,
            onAdd = onAddToCartRegular,
            onRemove = onAddToCartBusinessAware,
            onAddVariants = onManageVariants,
            onDetails = onQuickQuantitySet,
        )
    }
}
