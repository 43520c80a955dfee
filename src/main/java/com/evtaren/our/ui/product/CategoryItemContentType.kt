/*
 * Turns a list index into a content type by applying the function to that item; an invalid index
 * throws.
 */
package com.evtaren.our.ui.product

private class CategoryItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
