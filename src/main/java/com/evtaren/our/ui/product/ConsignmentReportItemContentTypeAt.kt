/*
 * Lets a lazy list ask for an item's content type by its position; the supplied function may
 * return null.
 */
package com.evtaren.our.ui.product

// Maps a list index to the content type of the item at that index.
internal class ConsignmentReportItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
