/*
 * Holds one product variant's editable fields, with price, capital price and stock kept as
 * strings, plus its wholesale price tiers.
 */
package com.evtaren.our.ui.product

data class ProductVariantState(
    val id: Long = 0,
    val name: String = "",   // contoh: "Kecil", "Merah-Besar"
    val price: String = "",
    val capitalPrice: String = "",
    val stock: String = "",
    val barcode: String = "",
    val sku: String = "",
    val unitId: Long? = null,
    val wholesalePrices: List<WholesalePriceState> = emptyList()
)
