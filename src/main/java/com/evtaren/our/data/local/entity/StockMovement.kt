/*
 * Room row in stock_movements that logs one stock change of a product variant, in the same form as
 * RawMaterialMovement plus an optional userId.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a variant also deletes its movement rows through the cascading foreign key.
 */
@Entity(
    tableName = "stock_movements",
    foreignKeys = [ForeignKey(entity = ProductVariant::class, parentColumns = ["id"], childColumns = ["variantId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("variantId")]
)
data class StockMovement(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val variantId: Long,
    val type: String,
    val quantity: Double,
    val reason: String? = null,
    val referenceId: Long? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val userId: Long? = null
)
