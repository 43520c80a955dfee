/*
 * Defines one row of the Room "transactions" table. Each row records a sale's amounts, payment,
 * customer, shift, online-order and vehicle-service fields, and the nullable columns default to
 * null.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only totalAmount has no default, so every constructor call must supply it. An id of 0 lets Room
 * assign the next key on insert. The timestamp is read from the system clock when the object is
 * built, not when it is saved.
 */
@Entity(tableName = "transactions")
data class Transaction(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val subTotal: Double = 0.0,
    val discountTotal: Double = 0.0,
    val taxAmount: Double = 0.0,
    val shippingCost: Double = 0.0,
    val totalAmount: Double,
    val paymentMethod: String = "Cash",
    val paymentAmount: Double = 0.0,
    val changeAmount: Double = 0.0,
    val customerId: Long? = null,
    val status: String = "PAID",
    val transactionType: String = "REGULAR",
    val pickupDate: Long? = null,    // millis epoch untuk tanggal pesanan diambil (opsional)
    val shiftId: Long? = null,
    val isSynced: Boolean = false,
    val orderType: String? = null,
    val tableNumber: String? = null,
    val isOnlineOrder: Boolean = false,
    val parentTransactionId: Long? = null,
    val onlineOrderStatus: String? = null,
    val onlineReferenceCode: String? = null,
    val vehiclePlate: String? = null,
    val vehicleModel: String? = null,
    val vehicleMileage: Int? = null,
    val mechanicName: String? = null,
    val serviceStatus: String? = null,
    val serviceNotes: String? = null
)
