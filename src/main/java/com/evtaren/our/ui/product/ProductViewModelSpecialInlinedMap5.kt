/*
 * Counts products having any variant at zero stock or below, and these may overlap the low-stock
 * count.
 */
package com.evtaren.our.ui.product

import kotlinx.coroutines.flow.map

val ProductViewModel.productsOutOfStock
    get() = _products.map { list ->
        list.count { product ->
            product.variants.any { it.stock <= 0 }
        }
    }
