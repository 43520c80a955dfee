/*
 * The parts CashierScreen lays out on its own: the tablet header bar, the product card of the
 * grid (ProductSaleGridCardItem fed from the cart) and the docked cart panel of the tablet layout
 * (CashierCheckoutContent fed with the screen's values).
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType

/** Back arrow, store name and business type above the tablet product pane. */
@Composable
fun CashierTopBarSection(businessType: BusinessType, storeName: String, onNavigateBack: () -> Unit) {
    val isRetail = businessType == BusinessType.RETAIL
    val isCafe = businessType == BusinessType.CAFE
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = if (isRetail) Color(0xFF1E40AF) else if (isCafe) Color(0xFF134B38) else AccentPurple
    ) {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = Color.White)
            }
            Column {
                Text(storeName, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text(businessType.name, color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp)
            }
        }
    }
}

/**
 * One product of the cashier grid. A one-variant product is added and removed straight from the
 * card; a product with several variants reports the tap through onProductClick (with its quantity
 * in the cart) so the screen can open the variant picker. The details action opens the quantity
 * dialog through onEditProduct. Retail and cafe palettes follow the card's featured and selected
 * colours, and a product with wholesale tiers gets the card's second badge.
 */
@Composable
fun ProductSaleCard(
    product: ProductWithVariants,
    model: TransactionViewModel,
    cart: Map<Long, Double>,
    wholesalePrices: List<WholesalePrice>,
    isF_B: Boolean,
    isRetail: Boolean,
    onEditProduct: () -> Unit,
    onProductClick: (ProductWithVariants, Double) -> Unit
) {
    val qty = product.variants.sumOf { cart[it.id] ?: 0.0 }
    val hasWholesale = product.variants.any { v -> wholesalePrices.any { it.variantId == v.id } }
    ProductSaleGridCardItem(
        product = product,
        qty = qty,
        isSelected = isF_B,
        isFeatured = isRetail,
        isNew = hasWholesale,
        onAdd = { model.addToCart(product) },
        onRemove = { model.removeFromCart(product) },
        onAddVariants = { onProductClick(product, qty) },
        onDetails = onEditProduct
    )
}

/** Docked cart and checkout of the tablet layout. */
@Composable
fun CartPanel(
    model: TransactionViewModel,
    cart: Map<Long, Double>,
    itemsTotal: Double,
    cartCount: Int,
    availableProducts: List<ProductWithVariants>,
    customers: List<Customer>,
    businessType: BusinessType
) {
    // Checkout prices the cart with the active promos; collecting them keeps the list loaded.
    model.activePromos.collectAsState()
    CashierCheckoutContent(
        cart = cart,
        totalAmount = itemsTotal,
        totalItemsCount = cartCount,
        viewModel = model,
        productsState = rememberUpdatedState(availableProducts),
        customersState = rememberUpdatedState(customers),
        businessTypeState = rememberUpdatedState(businessType)
    )()
}
