/*
 * Pairs a product and one of its variants with display text.
 */
package com.evtaren.our.ui.stok

import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant

data class ProductVariantItem(
    val product: Product,
    val variant: ProductVariant,
    val displayName: String
)
