/*
 * Holds one online order: identifiers, optional table and customer fields, amounts, status text
 * and its line items.
 */
package com.evtaren.our.data.repository

data class OnlineOrderDto(
    val id: Long,
    val orderNumber: String,
    val tableNumber: String?,
    val customerName: String?,
    val referenceCode: String?,
    val subTotal: Double,
    val totalAmount: Double,
    val status: String,
    val createdAt: Long,
    val items: List<OnlineOrderItemDto>
)
