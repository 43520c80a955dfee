/*
 * Scans each emitted product list and emits the variants at or below five units, labelled "product
 * (variant)" and paired with the stock left.
 */
package com.evtaren.our.ui.report

import com.evtaren.our.data.local.entity.ProductWithVariants

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LowStockFlow(private val upstream: Flow<List<ProductWithVariants>>) : Flow<List<Pair<String, Double>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<String, Double>>>) {
        upstream.collect { products ->
            val result = mutableListOf<Pair<String, Double>>()
            for (pwv in products) {
                // Output follows upstream product and variant order; a stock of exactly 5
                // qualifies, 5.5 does not.
                for (variant in pwv.variants) {
                    // Variants with five or fewer units left count as low stock
                    if (variant.stock <= 5) result.add("${pwv.product.name} (${variant.name})" to variant.stock)
                }
            }
            // Emits even when nothing qualifies, so observers get an empty list.
            collector.emit(result)
        }
    }
}
