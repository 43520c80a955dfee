/*
 * One ranked entry in the top-menu list, with portions sold, profit, margin and an optional photo.
 */
package com.evtaren.our.ui.report

data class CafeTopMenuItem(
    val rank: Int,
    val productName: String,
    val portionsSold: Int,
    val totalProfit: Double,
    val marginPercent: Double,
    val photoUri: String? = null
)
