/*
 * One product line on a kitchen ticket; isDone is its only mutable field.
 */
package com.evtaren.our.service

data class KitchenOrderTicketItem(
    val id: Long,
    val productName: String,
    val quantity: Double,
    val notes: String? = null,
    var isDone: Boolean = false
)
