/*
 * A per-item function that always returns null, whatever item it gets.
 */
package com.evtaren.our.ui.product

private class NullItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
