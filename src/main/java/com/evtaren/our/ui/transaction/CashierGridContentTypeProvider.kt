/*
 * Turns an item-level content-type lambda into an index lookup over the captured items list.
 */
package com.evtaren.our.ui.transaction

/** Content type provider: maps a grid index to the content type of the item at that index. */
class CashierGridContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
