/*
 * Holds one kitchen order: table, order type, status, timestamp, optional customer and item lines.
 */
package com.evtaren.our.service

data class KitchenOrderTicket(
    val id: Long,
    val tableNumber: String,
    val orderType: String,
    val timestamp: Long,
    val status: String,
    val customerName: String? = null,
    val items: List<KitchenOrderTicketItem>
)
