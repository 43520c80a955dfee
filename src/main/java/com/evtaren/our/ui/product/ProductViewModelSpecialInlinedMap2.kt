/*
 * Maps each emitted product list to the number of products in it.
 */
package com.evtaren.our.ui.product

import kotlinx.coroutines.flow.map

val ProductViewModel.productCount
    get() = _products.map { it.size }
