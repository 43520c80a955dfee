/*
 * Counts products whose variants all exceed 5.0 stock, and products without variants count too.
 */
package com.evtaren.our.ui.product

import kotlinx.coroutines.flow.map

val ProductViewModel.productsWithHighStock
    get() = _products.map { list ->
        list.count { product ->
            product.variants.all { it.stock > 5.0 }
        }
    }
