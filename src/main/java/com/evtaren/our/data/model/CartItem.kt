/*
 * One cart line as it travels between devices: a LAN waiter order is stored as a JSON list of
 * these and read back for the kitchen display. Quantity is a Double, so fractional amounts fit.
 */
package com.evtaren.our.data.model

data class CartItem(
    val productId: Long,
    val variantId: Long,
    val productName: String,
    val variantName: String?,
    val price: Double,
    val capitalPrice: Double,
    val quantity: Double,
    val discount: Double,  // Nominal diskon for the whole line
    val notes: String?
) {
    // No backing field, so Gson neither writes nor expects it.
    val subtotal: Double
        get() = price * quantity - discount
}
