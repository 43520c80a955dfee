/*
 * Function object that ignores its argument and always returns null.
 */
package com.evtaren.our.ui.kitchen

private object KitchenDisplayNullLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
