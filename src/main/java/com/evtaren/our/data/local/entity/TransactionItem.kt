/*
 * Holds one sold line of a transaction, linked by transactionId and variantId, with name, price
 * and capital price copied at sale time.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Quantity is a Double, so fractional amounts fit.
 */
@Entity(tableName = "transaction_items")
data class TransactionItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val transactionId: Long,
    val variantId: Long,
    val productName: String,      // Snapshot nama saat transaksi
    val quantity: Double,
    val priceAtTransaction: Double,
    val capitalPriceAtTransaction: Double = 0.0,  // HPP/modal saat transaksi
    val discount: Double = 0.0,   // Nominal diskon
    val notes: String? = null
)
