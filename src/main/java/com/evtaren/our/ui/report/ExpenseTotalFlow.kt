/*
 * Turns each emitted list of expenses into a single Double, the sum of their amounts.
 */
package com.evtaren.our.ui.report

import com.evtaren.our.data.local.entity.Expense

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ExpenseTotalFlow(private val upstream: Flow<List<Expense>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // Each collector restarts upstream and gets one sum per list, or 0.0 for an empty list.
        upstream.collect { expenses -> collector.emit(expenses.sumOf { it.amount }) }
    }
}
