/*
 * Key function that maps every item to null, whatever it receives.
 */
package com.evtaren.our.ui.transaction

private object ItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
