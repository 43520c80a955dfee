/*
 * Maps a grid index to its item's content type through the supplied per-item function.
 */
package com.evtaren.our.ui.transaction

class CashierGridContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
