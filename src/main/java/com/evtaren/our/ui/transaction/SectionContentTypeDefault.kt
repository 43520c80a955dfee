/*
 * Default content type for any item: always returns null.
 */
package com.evtaren.our.ui.transaction

private object SectionContentTypeDefault : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return(null)
    }

}
