/*
 * Maps a list index to the key computed from that element.
 */
package com.evtaren.our.ui.product

class ItemKeyLambda(
    private val key: (Any?) -> Any,
    val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
