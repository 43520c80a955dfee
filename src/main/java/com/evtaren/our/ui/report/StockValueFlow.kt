/*
 * Emits the total stock value for each product list: every variant's stock times price, summed
 * over all variants of all products.
 */
package com.evtaren.our.ui.report

import com.evtaren.our.data.local.entity.ProductWithVariants

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class StockValueFlow(private val upstream: Flow<List<ProductWithVariants>>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect { products ->
            collector.emit(products.sumOf { pwv -> pwv.variants.sumOf { it.stock * it.price } })
        }
    }
}
