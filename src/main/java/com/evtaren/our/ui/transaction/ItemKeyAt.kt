/*
 * Turns a list index into the key of that item.
 */
package com.evtaren.our.ui.transaction

class ItemKeyAt(val key: (Any?) -> Any, val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
