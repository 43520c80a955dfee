/*
 * Room row for a purchase from a supplier; its PurchaseItem rows are deleted with it through
 * CASCADE.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchases")
data class Purchase(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val supplierName: String,
    val totalAmount: Double,
    val timestamp: Long = System.currentTimeMillis(),
    val notes: String? = null,
    val type: String,
    val status: String
)
