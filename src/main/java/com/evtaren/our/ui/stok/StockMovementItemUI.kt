/*
 * Immutable history row, with name, reason and date already resolved to text.
 */
package com.evtaren.our.ui.stok

data class StockMovementItemUI(
    val id: Long,
    val productName: String,
    val type: String,
    val quantity: Double,
    val reason: String,
    val dateFormatted: String
)
