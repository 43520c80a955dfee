/*
 * Describes one preset menu item, with no variants and an empty description by default.
 */
package com.evtaren.our.data.model

data class CafeTemplateItem(
    val id: String,
    val name: String,
    val categoryName: String,
    val basePrice: Double,
    val variants: List<CafeTemplateVariant> = emptyList(),
    val description: String = ""
)
