/*
 * Wraps a flow of daily sales lists and emits one summed total for each list upstream emits.
 */
package com.evtaren.our.ui.report

import com.evtaren.our.data.local.dao.DailySales

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DailySalesTotalFlow(private val upstream: Flow<List<DailySales>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // An empty list emits 0.0, since sumOf over nothing is zero.
        upstream.collect { sales -> collector.emit(sales.sumOf { it.total }) }
    }
}
