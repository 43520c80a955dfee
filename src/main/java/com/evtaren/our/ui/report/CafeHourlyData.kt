/*
 * Immutable record of an hour label with sales, cost and netProfit figures.
 */
package com.evtaren.our.ui.report

data class CafeHourlyData(
    val hourLabel: String,
    val sales: Double,
    val cost: Double,
    val netProfit: Double
)
