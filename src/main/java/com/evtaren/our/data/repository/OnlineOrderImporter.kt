/*
 * Turns one fetched online order into a local unpaid dine-in transaction with its line items. The
 * header row is inserted first because its generated id becomes the transactionId of every item.
 * The items are then inserted as one batch, and that id is returned to the caller.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem

class OnlineOrderImporter(private val dto: OnlineOrderDto, private val targetStatus: String, private val isStaff: Boolean, private val repository: TransactionRepository) {
    suspend operator fun invoke(): Long {
        // Prefer "table (customer)", then whichever of the two is present, else a generic guest label
        val display = when {
            // For example, table "5" with customer "X" gives "5 (X)", table "5" alone gives "5",
            // and both blank gives the guest label.
            dto.tableNumber.isNullOrBlank() || dto.customerName.isNullOrBlank() -> {
                if (!dto.tableNumber.isNullOrBlank()) dto.tableNumber
                else if (!dto.customerName.isNullOrBlank()) dto.customerName
                else "Tamu Meja"
            }
            else -> "${dto.tableNumber} (${dto.customerName})"
        }

        // A createdAt of zero or less falls back to the device clock. The row is flagged as an
        // online order so the pending-orders query finds it.
        val tx = Transaction(
            timestamp = if (dto.createdAt > 0) dto.createdAt else System.currentTimeMillis(),
            subTotal = dto.subTotal.toDouble(),
            totalAmount = dto.totalAmount.toDouble(),
            isOnlineOrder = true,
            tableNumber = display,
            status = "UNPAID",
            transactionType = "REGULAR",
            orderType = "DINE_IN",
            isSynced = true,
            onlineOrderStatus = targetStatus,
            onlineReferenceCode = dto.orderNumber
        )
        val newId = repository.transactionDao.insertTransaction(tx)
        
        // The variant name is appended unless it is blank or exactly "Reguler", so "Tea" with
        // "Large" is stored as "Tea - Large".
        val txItems = dto.items.map { item ->
            TransactionItem(
                transactionId = newId,
                variantId = item.variantId,
                productName = if (!item.variantName.isNullOrBlank() && item.variantName != "Reguler") "${item.productName} - ${item.variantName}" else item.productName,
                quantity = item.quantity,
                priceAtTransaction = item.price.toDouble(),
                notes = item.note
            )
        }
        repository.transactionDao.insertTransactionItems(txItems)
        return newId
    }
}
