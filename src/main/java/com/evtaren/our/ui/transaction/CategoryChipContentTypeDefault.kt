/*
 * Default content-type function that returns null for every category string.
 */
package com.evtaren.our.ui.transaction

private object CategoryChipContentTypeDefault : Function1<String?, Nothing?> {
    override fun invoke(it: String?): Nothing? {
        return(null)
    }

}
