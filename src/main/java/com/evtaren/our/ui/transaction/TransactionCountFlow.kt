/*
 * Turns each emitted list into its size, so downstream gets one count per upstream emission,
 * including 0 for an empty list.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps a transaction list flow to its item count. */
private class TransactionCountFlow(private val upstream: Flow<List<Transaction>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { list -> collector.emit(list.size) }
    }
}
