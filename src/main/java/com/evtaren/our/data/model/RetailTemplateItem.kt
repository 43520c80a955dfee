/*
 * Holds one retail template product with its prices, barcode, and default stock, unit and
 * description.
 */
package com.evtaren.our.data.model

data class RetailTemplateItem(
    val id: String,
    val name: String,
    val categoryName: String,
    val basePrice: Double,
    val capitalPrice: Double,
    val barcode: String,
    val stock: Double = 50.0,
    val unit: String = "Pcs",
    val description: String = ""
)
