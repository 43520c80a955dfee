/*
 * Maps an index to the nullable content type of that element.
 */
package com.evtaren.our.ui.product

class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
