/*
 * One order line for a variant; quantity is a Double, and notes default to null.
 */
package com.evtaren.our.service

data class WaiterOrderItemDto(
    val variantId: Long,
    val productName: String,
    val quantity: Double,
    val price: Double,
    val notes: String? = null
)
