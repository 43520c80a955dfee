/*
 * Turns a per-item key function into an index lookup over items; an index outside items throws.
 */
package com.evtaren.our.ui.etalase

fun etalaseItemKeyProvider(key: (Any?) -> Any, items: List<Any?>) = { index: Int -> key(items[index]) }
