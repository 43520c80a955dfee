/*
 * Returns null for every item, so all items share one content type.
 */
package com.evtaren.our.ui.product

/**
 * Default content-type function for list items: every item gets a null content type.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
