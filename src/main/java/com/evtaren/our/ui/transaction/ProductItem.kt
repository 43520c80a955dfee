/*
 * Renders one product row in a lazy list. It sums the product's cart quantities over its variants
 * and checks whether any variant has a wholesale price. These values, plus remembered action
 * objects built from viewModel, the product and the two MutableState holders, go to
 * ProductSaleListCardItem. The cart maps variant id to quantity.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.WholesalePrice

internal class ProductItem(
    private val items: List<ProductWithVariants>,
    private val isCafe: Boolean,
    private val isRetail: Boolean,
    private val viewModel: TransactionViewModel,
    private val cart: Map<Long, Double>,
    private val wholesalePrices: State<List<WholesalePrice>>,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>,
    private val productForQtyEdit: MutableState<ProductWithVariants?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) { 
        val product = items[index]
        // Variants absent from cart count as 0.0; e.g. cart {3 to 2.0} with variant ids 3 and 4
        // gives 2.0.
        val totalQtyInCart = product.variants.sumOf { v -> (cart[v.id] ?: 0.0) }
        // Reading wholesalePrices.value here makes the row recompose when that list changes; the
        // cost grows with variants times price entries.
        val variantHasWholesalePrice = product.variants.any { v ->
            wholesalePrices.value.any { wp -> wp.variantId == (v.id) }
        }
        // Remembered per viewModel and product, so the same action objects survive recomposition.
        val productVariants = remember(viewModel, product) {
            AddToCartAction(viewModel, product)
        }
        val productOnAddClick = remember(viewModel, product) {
            RemoveFromCartAction(viewModel, product)
        }
        // Keyed on product only, so this object is kept while the row shows the same product.
        val productClick = remember(product) {
            SelectVariantsAction(product, selectedProductForVariants)
        }
        val productLongClick = remember(product) {
            ProductTapAction(product, selectedProductForVariants, productForQtyEdit)
        }
        ProductSaleListCardItem(
            product = product,
            qty = totalQtyInCart,
            isSelected = isCafe,
            isFeatured = isRetail,
            isNew = variantHasWholesalePrice,
            onAdd = productVariants,
            onRemove = productOnAddClick,
            onAddVariants = productClick,
            onDetails = productLongClick
        )
    }

}
