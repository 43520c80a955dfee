/*
 * Keeps no state: each list the upstream emits is filtered when collected and passed downstream,
 * so emission order and timing follow the upstream flow.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters a transaction list flow to unpaid transactions; online orders only when accepted and without a parent transaction. */
private class UnpaidTransactionsFlow(private val upstream: Flow<List<Transaction>>) : Flow<List<Transaction>> {
    override suspend fun collect(collector: FlowCollector<List<Transaction>>) {
        upstream.collect { list ->
            collector.emit(list.filter {
                // A non-online transaction passes on its status alone, whatever its online order
                // status or parent.
                it.status == "UNPAID" && (!it.isOnlineOrder || (it.onlineOrderStatus == "ACCEPTED" && it.parentTransactionId == null))
            })
        }
    }
}
