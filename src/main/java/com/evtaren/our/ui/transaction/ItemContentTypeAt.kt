/*
 * Turns a list index into the content type of that item.
 */
package com.evtaren.our.ui.transaction

class ItemContentTypeAt(val contentType: (Any?) -> Any?, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
