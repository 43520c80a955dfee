/*
 * A waiter's order for one table and customer, with pin and line items.
 */
package com.evtaren.our.service

data class WaiterOrderDto(
    val pin: String,
    val waiterName: String,
    val tableNumber: String,
    val customerName: String,
    val items: List<WaiterOrderItemDto>
)
