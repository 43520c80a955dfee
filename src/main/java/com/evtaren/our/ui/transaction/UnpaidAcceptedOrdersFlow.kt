/*
 * Each upstream list is filtered anew and emitted even when the result is empty, and no state is
 * kept between emissions.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters a transaction list flow to unpaid transactions without a parent, excluding online orders that are not accepted or are ready, served, cancelled or rejected. */
private class UnpaidAcceptedOrdersFlow(private val upstream: Flow<List<Transaction>>) : Flow<List<Transaction>> {
    override suspend fun collect(collector: FlowCollector<List<Transaction>>) {
        upstream.collect { list ->
            collector.emit(list.filter {
                // Because the READY, SERVED, CANCELLED and REJECTED checks apply to every row, a
                // non-online transaction carrying one of those statuses is also dropped, and the
                // parent check covers both kinds.
                it.status == "UNPAID" &&
                (!it.isOnlineOrder || it.onlineOrderStatus == "ACCEPTED") &&
                it.onlineOrderStatus != "READY" &&
                it.onlineOrderStatus != "SERVED" &&
                it.onlineOrderStatus != "CANCELLED" &&
                it.onlineOrderStatus != "REJECTED" &&
                it.parentTransactionId == null
            })
        }
    }
}
