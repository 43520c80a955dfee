/*
 * Saves a table order as an unpaid dine-in transaction, then stores its items linked to it, and
 * returns the new id.
 */
package com.evtaren.our.service

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import kotlin.jvm.internal.Ref

/**
 * Menyimpan pesanan meja sebagai transaksi belum dibayar beserta item-itemnya,
 * lalu mengembalikan id transaksi yang baru.
 */
internal suspend fun insertTransactionWithItems(
    totalAmount: Ref.DoubleRef,
    tableNumber: String,
    manager: PosNetworkManager,
    orderItems: List<TransactionItem>
): Long {
    // Subtotal and total both take totalAmount.element, so no discount is recorded.
    val transaction = Transaction(
        timestamp = System.currentTimeMillis(),
        subTotal = totalAmount.element,
        totalAmount = totalAmount.element,
        paymentMethod = "Simpan",
        status = "UNPAID",
        tableNumber = tableNumber,
        orderType = "DINE_IN"
    )
    val transactionId = manager.transactionDao.insertTransaction(transaction)
    // Items go in after the transaction because each copy needs its id; copy leaves the passed
    // items unchanged.
    manager.transactionDao.insertTransactionItems(orderItems.map { it.copy(transactionId = transactionId) })
    return transactionId
}
