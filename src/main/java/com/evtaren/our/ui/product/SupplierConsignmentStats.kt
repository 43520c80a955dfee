/*
 * Groups one supplier's consignment quantities, amounts and active purchases into one immutable
 * value.
 */
package com.evtaren.our.ui.product

data class SupplierConsignmentStats(
    val supplierName: String,
    val terjualQty: Int,
    val returQty: Int,
    val hakPemilik: Double,
    val belumDibayar: Double,
    val activePurchases: List<com.evtaren.our.data.local.entity.Purchase>
)
