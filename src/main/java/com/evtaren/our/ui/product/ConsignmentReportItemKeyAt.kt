/*
 * Lets a lazy list look up an item's key by its position, through a supplied key function.
 */
package com.evtaren.our.ui.product

// Maps a list index to the key of the item at that index.
internal class ConsignmentReportItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
