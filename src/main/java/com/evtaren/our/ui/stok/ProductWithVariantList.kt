/*
 * Groups a product with all of its variants for the stock screens.
 */
package com.evtaren.our.ui.stok

import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant

data class ProductWithVariantList(
    val product: Product,
    val variants: List<ProductVariant>
)
