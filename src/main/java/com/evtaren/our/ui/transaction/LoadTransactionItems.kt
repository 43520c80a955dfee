/*
 * Returns a transaction's items from the view model; callable only from a coroutine.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.TransactionItem

internal suspend fun loadTransactionItems(
    viewModel: TransactionViewModel,
    transactionId: Long
): List<TransactionItem> {
    return viewModel.getItemsForTransaction(transactionId)
}
