/*
 * Turns a per-item content-type function into a lookup by index over the given list.
 */
package com.evtaren.our.ui.product

private class WorkshopTemplateItemContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
