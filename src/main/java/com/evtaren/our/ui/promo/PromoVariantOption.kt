/*
 * Pairs a variant id with its display label and price for promo selection.
 */
package com.evtaren.our.ui.promo

data class PromoVariantOption(
    val variantId: Long,
    val displayName: String,
    val price: Double
)
