/*
 * Holds one consignor's name, product count and terjual total as a plain value.
 */
package com.evtaren.our.ui.product

data class ConsignorStat(
    val name: String,
    val productCount: Int,
    val terjual: Double
)
