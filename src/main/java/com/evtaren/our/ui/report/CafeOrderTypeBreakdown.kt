/*
 * Immutable record of a type name, transaction count, total amount and icon string.
 */
package com.evtaren.our.ui.report

data class CafeOrderTypeBreakdown(
    val typeName: String,
    val transactionCount: Int,
    val totalAmount: Double,
    val iconType: String
)
