/*
 * Turns an item-level key lambda into an index lookup over the captured items list.
 */
package com.evtaren.our.ui.transaction

/** Key provider: maps a grid index to the key of the item at that index. */
class CashierGridKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
