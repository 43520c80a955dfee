/*
 * Keeps a wholesale tier's minimum quantity and price as raw form text.
 */
package com.evtaren.our.ui.product

data class WholesalePriceState(
    val id: Long = 0,
    val minQty: String = "",
    val price: String = ""
)
