/*
 * Bundles a purchase, one of its items and the product name with quantities, values, profit and an
 * active flag; it computes nothing itself.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem

data class ConsignmentTxView(
    val purchase: Purchase,
    val item: PurchaseItem,
    val productName: String,
    val qtyMasuk: Double,
    val qtyTerjual: Double,
    val qtyKembali: Double,
    val qtySisa: Double,
    val nilaiTitipan: Double,
    val nilaiJual: Double,
    val profit: Double,
    val isActive: Boolean
)
