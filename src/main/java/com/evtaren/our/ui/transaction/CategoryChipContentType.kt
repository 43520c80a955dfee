/*
 * Adapts a per-category content-type function into an index lookup over items; an out-of-range
 * index throws.
 */
package com.evtaren.our.ui.transaction

private class CategoryChipContentType(
    private val contentType: Function1<String?, Any?>,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        return(contentType(items[it])
        )
    }

}
