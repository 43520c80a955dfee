/*
 * One order line: product and variant identity, fractional quantity, price and an optional note.
 */
package com.evtaren.our.data.repository

data class OnlineOrderItemDto(
    val productId: Long,
    val variantId: Long,
    val productName: String,
    val variantName: String,
    val quantity: Double,
    val price: Double,
    val note: String? = null
)
