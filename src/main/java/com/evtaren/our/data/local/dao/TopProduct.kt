/*
 * One result row of getTopProducts: a variant's summed quantity and sales.
 */
package com.evtaren.our.data.local.dao

data class TopProduct(
    val variantName: String,
    val productName: String,
    val totalQty: Int,
    val totalSales: Double,
    val photoUri: String?
)
