/*
 * Immutable value pairing an expense name with its amount and revenue percentage.
 */
package com.evtaren.our.ui.report

data class CafeExpenseItem(
    val name: String,
    val amount: Double,
    val percentOfRevenue: Double
)
