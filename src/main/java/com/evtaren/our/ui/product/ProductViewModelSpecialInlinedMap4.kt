/*
 * Counts products having any variant with stock between 0.1 and 5.0 inclusive.
 */
package com.evtaren.our.ui.product

import kotlinx.coroutines.flow.map

val ProductViewModel.productsWithLowStock
    get() = _products.map { list ->
        list.count { product ->
            product.variants.any { it.stock in 0.1..5.0 }
        }
    }
