/*
 * Adapts a per-ticket key function to the index-based form a lazy grid expects, returning
 * key(items[index]).
 */
package com.evtaren.our.ui.kitchen

import com.evtaren.our.service.KitchenOrderTicket

private class KitchenDisplayItemKey(
    private val key: (KitchenOrderTicket) -> Any,
    private val items: List<KitchenOrderTicket>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
