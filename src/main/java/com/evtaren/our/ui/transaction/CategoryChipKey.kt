/*
 * Adapts a per-category key function to an index-based one by looking up items.
 */
package com.evtaren.our.ui.transaction

private class CategoryChipKey(
    private val key: Function1<String?, Any>,
    private val items: List<String>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any {
        return(key(items[it])
        )
    }

}
