/*
 * Pairs a variant with a minimum quantity and the price tied to that quantity.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "wholesale_prices",
    foreignKeys = [ForeignKey(entity = ProductVariant::class, parentColumns = ["id"], childColumns = ["variantId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("variantId")]
)
data class WholesalePrice(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val variantId: Long,
    val minQty: Double,
    val price: Double
)
