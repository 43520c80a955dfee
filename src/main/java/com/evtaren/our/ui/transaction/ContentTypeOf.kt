/*
 * Turns a list position into a content type by applying the lambda to the item there.
 */
package com.evtaren.our.ui.transaction

/**
 * Content type mapping
 */
class ContentTypeOf(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
  override fun invoke(p1: Int): Any? = contentType(items[p1])
}
