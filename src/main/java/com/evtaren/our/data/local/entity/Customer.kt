/*
 * Room row for a customer with contact fields and running totals for debt, spending, visit count
 * and points. createdAt defaults to when the object is built, not when it is inserted.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "customers")
data class Customer(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val totalDebt: Double = 0.0,
    val totalSpent: Double = 0.0,
    val transactionCount: Int = 0,
    val lastVisit: Long? = null,
    val isSynced: Boolean = false,
    val points: Int = 0
)
