/*
 * Computes point-of-sale cart totals from a variant-id-to-quantity map. Per-variant notes and
 * custom price overrides sit in Compose snapshot maps, so UI reading them recomposes on change.
 * calculateCartTotals copies the cart and looks up each variant in the product list. It prices
 * each line as custom, then the best wholesale tier, then list price, adds TEBUS_MURAH discounts
 * and appends free BOGO lines. Products, promos and wholesale tiers are read through .value at
 * call time.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.entity.WholesalePrice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TransactionViewModel : ViewModel() {

    private val availableProducts: StateFlow<List<ProductWithVariants>> = MutableStateFlow(emptyList())
    private val activePromos: StateFlow<List<Promo>> = MutableStateFlow(emptyList())
    private val wholesalePrices: StateFlow<List<WholesalePrice>> = MutableStateFlow(emptyList())

    /**
     * Quantities are Double, so fractional amounts pass through pricing unchanged. The public cart
     * is a read-only view of the same map.
     */
    private val _cart = mutableStateMapOf<Long, Double>() // VariantId to Qty
    val cart: Map<Long, Double> = _cart

    private val _cartNotes = mutableStateMapOf<Long, String>()
    val cartNotes: Map<Long, String> = _cartNotes
    /**
     * When a variant has an entry here, it beats any wholesale tier or list price for that
     * variant.
     */
    private val _cartCustomPrices = mutableStateMapOf<Long, Double>()
    val cartCustomPrices: Map<Long, Double> = _cartCustomPrices

    /**
     * Returns subtotal, promo discount and items; the discount is not subtracted from the
     * subtotal, and free BOGO lines add nothing to either number.
     */
    fun calculateCartTotals(): Triple<Double, Double, List<com.evtaren.our.data.local.entity.TransactionItem>> {
        // A plain copy keeps the pricing pass and the later BOGO quantity lookups on the same cart
        // contents.
        val currentCart = _cart.toMap()
        val products = availableProducts.value
        val promos = activePromos.value
        val wholesales = wholesalePrices.value

        var subtotal = 0.0
        var discountPromo = 0.0
        val items = mutableListOf<com.evtaren.our.data.local.entity.TransactionItem>()
        val appliedPrices = mutableListOf<Pair<Long, Double>>()

        // 1. Calculate subtotal with dynamic wholesale
        currentCart.forEach { (variantId, qty) ->
            // First matching variant; product is the last one containing that variant id
            var productWithVariants: ProductWithVariants? = null
            var variant: ProductVariant? = null
            products.forEach { p ->
                val v = p.variants.find { it.id == variantId }
                if (v != null) { productWithVariants = p; if (variant == null) variant = v }
            }

            // A cart entry whose variant is in no product is skipped, so it adds neither subtotal
            // nor an item.
            if (variant != null && productWithVariants != null) {
                // Tiers with minQty 10 and 20 both qualify at qty 25, and maxByOrNull picks the 20
                // tier; at qty 5 none qualify, so the list price is used.
                val activeWholesales = wholesales.filter { it.variantId == variant.id && qty >= it.minQty }
                val applicableWholesale = activeWholesales.maxByOrNull { it.minQty }
                
                // Priority: Custom Item Price > Wholesale > Standard Price
                val finalPrice = _cartCustomPrices[variant.id] ?: applicableWholesale?.price ?: variant.price

                // Example: qty 3 at 12000 adds 36000.
                subtotal += (finalPrice * qty)
                appliedPrices.add(variantId to finalPrice)
                
                // A variant named "Default" is labelled with the product name alone; otherwise it
                // is "product - variant".
                items.add(
                    com.evtaren.our.data.local.entity.TransactionItem(
                        transactionId = 0,
                        variantId = variant.id,
                        productName = if (variant.name == "Default") productWithVariants.product.name else "${productWithVariants.product.name} - ${variant.name}",
                        quantity = qty,
                        priceAtTransaction = finalPrice,
                        capitalPriceAtTransaction = variant.capitalPrice,
                        notes = _cartNotes[variantId]
                    )
                )
            }
        }

        // 2. Apply 'TEBUS_MURAH' promo: special price for a variant once the subtotal reaches the minimum
        promos.filter { it.type == "TEBUS_MURAH" && it.isActive }.forEach { promo ->
            val minAmt = promo.minTransactionAmount ?: 0.0
            // A missing minimum acts as 0, so the promo applies to any subtotal; a missing
            // promoPrice acts as 0, so the whole line price counts as discount.
            val promoVariantId = promo.promoVariantId
            val promoPrice = promo.promoPrice ?: 0.0
            if (promoVariantId != null && subtotal >= minAmt) {
                items.find { it.variantId == promoVariantId }?.let { item ->
                    val diff = item.priceAtTransaction - promoPrice
                    if (diff > 0) discountPromo += (diff * item.quantity)
                }
            }
        }

        // 3. Apply Promo 'buy X get Y'
        promos.filter { it.type == "BOGO" && it.isActive }.forEach { promo ->
            val buyVariantId = promo.buyVariantId
            val buyQty = promo.buyQty ?: 0.0
            val freeVariantId = promo.freeVariantId
            val freeQty = promo.freeQty ?: 0.0
            if (buyVariantId != null && freeVariantId != null) {
                val userBuyQty = currentCart[buyVariantId] ?: 0.0
                // buyQty > 0 keeps the division below from running on zero.
                if (userBuyQty >= buyQty && buyQty > 0) {
                    // Example: buyQty 2, freeQty 1, cart qty 5 gives multiplier 2 after
                    // truncation, so 2 free units.
                    val multiplier = (userBuyQty / buyQty).toInt()
                    val totalFreeQty = freeQty * multiplier
                    
                    var productWithVariants: ProductWithVariants? = null
                    var variant: ProductVariant? = null
                    products.forEach { p ->
                        val v = p.variants.find { it.id == freeVariantId }
                        if (v != null) { productWithVariants = p; if (variant == null) variant = v }
                    }
                    if (variant != null && productWithVariants != null) {
                         // The free units form their own zero-priced line even when that variant
                         // is already in the cart, and capital price is still recorded for them.
                         items.add(
                             com.evtaren.our.data.local.entity.TransactionItem(
                                 transactionId = 0,
                                 variantId = variant.id,
                                 productName = "${if(variant.name=="Default") productWithVariants.product.name else productWithVariants.product.name + " - " + variant.name} (Gratis BOGO)",
                                 quantity = totalFreeQty,
                                 priceAtTransaction = 0.0,
                                 capitalPriceAtTransaction = variant.capitalPrice
                             )
                         )
                    }
                }
            }
        }

        return Triple(subtotal, discountPromo, items)
    }

}
