/*
 * A content-type function that reports no type for every item.
 */
package com.evtaren.our.ui.transaction

object NullContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
