/*
 * Maps an index to the key function's result for items at that index.
 */
package com.evtaren.our.ui.transaction

private class SectionKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any {
        return(key(items[it])
        )
    }

}
