/*
 * Describes one preset menu item, with no variants, an empty description and no "popular" badge
 * by default.
 */
package com.evtaren.our.data.model

data class CafeTemplateItem(
    val id: String,
    val name: String,
    val categoryName: String,
    val basePrice: Double,
    val variants: List<CafeTemplateVariant> = emptyList(),
    val description: String = "",
    val isPopular: Boolean = false
)
