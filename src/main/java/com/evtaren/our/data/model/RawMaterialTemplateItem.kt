/*
 * Immutable record of one raw-material template row; its category is linked only by its name text.
 */
package com.evtaren.our.data.model

data class RawMaterialTemplateItem(
    val name: String,
    val sku: String,
    val unit: String,
    val costPrice: Double,
    val stock: Double,
    val minStock: Double,
    val supplier: String,
    val categoryName: String
)
