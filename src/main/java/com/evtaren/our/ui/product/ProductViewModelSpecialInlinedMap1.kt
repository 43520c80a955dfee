/*
 * Maps each emitted product list to just those with showOnline set.
 */
package com.evtaren.our.ui.product

import kotlinx.coroutines.flow.map

val ProductViewModel.onlineProducts
    get() = _products.map { list ->
        list.filter { it.product.showOnline }
    }
