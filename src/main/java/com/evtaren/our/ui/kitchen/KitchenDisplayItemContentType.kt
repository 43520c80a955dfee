/*
 * Adapts a per-ticket content-type function to an index-based one, returning
 * contentType(items[index]), which may be null.
 */
package com.evtaren.our.ui.kitchen

import com.evtaren.our.service.KitchenOrderTicket

private class KitchenDisplayItemContentType(
    private val contentType: (KitchenOrderTicket) -> Any?,
    private val items: List<KitchenOrderTicket>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
