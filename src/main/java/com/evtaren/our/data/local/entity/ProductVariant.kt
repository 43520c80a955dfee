/*
 * Sellable variant of a product with its own price, cost and stock. Deleting the parent Product
 * deletes its variants through CASCADE. The unique barcode index rejects two variants with the
 * same barcode, while SQLite still allows any number of null barcodes.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "product_variants",
    foreignKeys = [ForeignKey(entity = Product::class, parentColumns = ["id"], childColumns = ["productId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("productId"), Index(value = ["barcode"], unique = true)]
)
data class ProductVariant(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val productId: Long = 0,
    val name: String,
    val price: Double,
    val capitalPrice: Double = 0.0,
    val wholesalePrice: Double? = null,
    val stock: Double = 0.0,
    val barcode: String? = null,
    val sku: String? = null,
    val unitId: Long? = null
)
