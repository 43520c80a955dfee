/*
 * A content-type lambda that gives every item a null content type.
 */
package com.evtaren.our.ui.transaction

private object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
