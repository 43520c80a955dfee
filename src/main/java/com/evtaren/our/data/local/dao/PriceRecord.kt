/*
 * Result row holding product, variant and supplier names with a purchase price and a timestamp,
 * which Room fills by matching column aliases to these property names.
 */
package com.evtaren.our.data.local.dao

data class PriceRecord(
    val productName: String,
    val variantName: String,
    val supplierName: String,
    val purchasePrice: Double,
    val timestamp: Long
)
