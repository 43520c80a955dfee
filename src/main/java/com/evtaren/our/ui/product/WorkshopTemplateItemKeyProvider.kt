/*
 * Turns a per-item key function into a key lookup by index over the given items.
 */
package com.evtaren.our.ui.product

private class WorkshopTemplateItemKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
