/*
 * A product together with its variants, matched where ProductVariant.productId equals Product.id.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Embedded
import androidx.room.Relation

data class ProductWithVariants(
    @Embedded val product: Product,
    @Relation(parentColumn = "id", entityColumn = "productId")
    val variants: List<ProductVariant>
)
