/*
 * Line of a Purchase: a quantity of one variant at its buying price. Deleting the Purchase deletes
 * its items. variantId is indexed but has no foreign key, so nothing ties it to an existing
 * variant.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "purchase_items",
    foreignKeys = [ForeignKey(entity = Purchase::class, parentColumns = ["id"], childColumns = ["purchaseId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("purchaseId"), Index("variantId")]
)
data class PurchaseItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val purchaseId: Long = 0,
    val variantId: Long,
    val quantity: Double,
    val purchasePrice: Double
)
