/*
 * Gives every item a null content type, so all items share one type.
 */
package com.evtaren.our.ui.product

private object CategoryNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
