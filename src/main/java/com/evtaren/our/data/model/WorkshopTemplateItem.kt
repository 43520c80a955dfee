/*
 * Immutable data holder for one catalogue entry, with defaults for stock, unit and description.
 */
package com.evtaren.our.data.model

data class WorkshopTemplateItem(
    val id: String,
    val name: String,
    val categoryName: String,
    val basePrice: Double,
    val capitalPrice: Double,
    val barcode: String,
    val stock: Double = 25.0,
    val unit: String = "Pcs",
    val description: String = ""
)
