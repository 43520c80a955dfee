/*
 * Renders one cashier grid cell as a product sale card, passing it the cart total, whether
 * wholesale tiers exist, and four action callbacks. The cart map and item list are read as given.
 * The wholesale prices are read from State, so a change to them recomposes the cell. The two
 * MutableState holders are handed on to the callbacks built in invoke.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.WholesalePrice

class CashierGridItemContent(
    private val items: List<Any>,
    private val isCafe: Boolean,
    private val isRetail: Boolean,
    private val viewModel: TransactionViewModel,
    private val cart: Map<Long, Double>,
    private val wholesalePrices: State<List<WholesalePrice>>,
    private val selectedProductForVariants: MutableState<ProductWithVariants?>,
    private val productForQtyEdit: MutableState<ProductVariant?>
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a ProductWithVariants; any other type throws ClassCastException here.
        val product = items[index] as ProductWithVariants
        // Total quantity of all of this product's variants currently in the cart
        val totalQty = product.variants.sumOf { cart[it.id] ?: 0.0 }
        // True when at least one variant id appears in the wholesale price list; for each variant,
        // the whole list is scanned.
        val hasTiers = product.variants.any { v -> wholesalePrices.value.any { it.variantId == v.id } }
        // Each callback is kept across recompositions and rebuilt only when its keys change, so
        // the card gets the same instances while the product stays the same.
        val r0 = remember(viewModel, product) { CashierVariantAction2(viewModel, product) }
        val r1 = remember(viewModel, product) { CashierVariantAction3(viewModel, product) }
        val r2 = remember(product) { CashierVariantAction4(product, selectedProductForVariants) }
        val r3 = remember(product) { CashierVariantAction5(product, selectedProductForVariants, productForQtyEdit) }
        ProductSaleGridCardItemMobile(
            productWithVariants = product,
            totalInCart = totalQty,
            isCafe = isCafe,
            isRetail = isRetail,
            hasWholesaleTiers = hasTiers,
            onQuickAdd = r0,
            onQuickRemove = r1,
            onAddVariantClick = r2,
            onOpenQtyEntry = r3
        )
    }
}
