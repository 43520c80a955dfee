/*
 * Converts a per-item key function into a per-index one through items[index].
 */
package com.evtaren.our.ui.transaction

private class ItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
