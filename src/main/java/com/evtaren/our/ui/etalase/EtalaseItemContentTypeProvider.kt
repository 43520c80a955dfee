/*
 * Turns a per-item content type function into an index lookup over items; an index outside items
 * throws.
 */
package com.evtaren.our.ui.etalase

fun etalaseItemContentTypeProvider(contentType: (Any?) -> Any?, items: List<Any?>) = { index: Int -> contentType(items[index]) }
