/*
 * Maps a list index to its item's key through the supplied key function.
 */
package com.evtaren.our.ui.transaction

class CashierListKey(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
