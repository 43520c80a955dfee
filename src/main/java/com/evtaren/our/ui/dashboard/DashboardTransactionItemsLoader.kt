/*
 * Fetches the line items of one transaction by id, suspending until
 * TransactionViewModel.getItemsForTransaction returns, and passes its list back unchanged.
 */
package com.evtaren.our.ui.dashboard

import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.ui.transaction.TransactionViewModel

class DashboardTransactionItemsLoader(
    private val transactionViewModel: TransactionViewModel,
) {
    suspend operator fun invoke(transactionId: Long): List<TransactionItem> =
        transactionViewModel.getItemsForTransaction(transactionId)
}
