/*
 * Holds every figure a cafe profit-and-loss report shows for one period: sales, cost and profit
 * totals with growth percentages, a cost split with shares, and hourly, top-menu, order-type and
 * expense lists.
 */
package com.evtaren.our.ui.report

/**
 * Every field has a default, so CafeProfitLossData() is an empty report with zeros, empty lists
 * and a chart ceiling of 100,000, which copy() can fill piece by piece.
 */
data class CafeProfitLossData(
    val periodLabel: String = "Hari Ini",
    val dateSubtitle: String = "",
    val netProfit: Double = 0.0,
    val netProfitGrowthPercent: Double = 0.0,
    val totalSales: Double = 0.0,
    val salesGrowthPercent: Double = 0.0,
    val transactionCount: Int = 0,
    val totalCost: Double = 0.0,
    val costGrowthPercent: Double = 0.0,
    val hppRawMaterial: Double = 0.0,
    val hppPercent: Double = 0.0,
    val wasteRawMaterial: Double = 0.0,
    val wastePercent: Double = 0.0,
    val operationalCost: Double = 0.0,
    val operationalPercent: Double = 0.0,
    val netProfitPercent: Double = 0.0,
    val hourlyData: List<CafeHourlyData> = emptyList(),
    val topMenuItems: List<CafeTopMenuItem> = emptyList(),
    val orderTypeBreakdown: List<CafeOrderTypeBreakdown> = emptyList(),
    val expenseBreakdown: List<CafeExpenseItem> = emptyList(),
    val maxChartValue: Double = 100_000.0
)
