/*
 * Pairs a variant with a minimum quantity and the price tied to that quantity.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wholesale_prices")
data class WholesalePrice(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val variantId: Long,
    val minQty: Double,
    val price: Double
)
