/*
 * Turns a list position into a key by applying the key lambda to that item.
 */
package com.evtaren.our.ui.transaction

/**
 * Custom key mapping
 */
class ItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
  override fun invoke(p1: Int): Any = key(items[p1])
}
