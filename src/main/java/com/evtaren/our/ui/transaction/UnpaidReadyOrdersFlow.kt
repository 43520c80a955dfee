/*
 * Each upstream list is filtered and re-emitted, empty or not, with no state kept between
 * emissions.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters a transaction list flow to unpaid transactions whose online order status is READY. */
private class UnpaidReadyOrdersFlow(private val upstream: Flow<List<Transaction>>) : Flow<List<Transaction>> {
    override suspend fun collect(collector: FlowCollector<List<Transaction>>) {
        // The online flag and parent are not checked here, so any unpaid row marked READY passes.
        upstream.collect { list ->
            collector.emit(list.filter { it.status == "UNPAID" && it.onlineOrderStatus == "READY" })
        }
    }
}
