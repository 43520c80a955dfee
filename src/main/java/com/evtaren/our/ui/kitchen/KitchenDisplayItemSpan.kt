/*
 * Adapts a per-ticket span function to the grid's index-based span lambda: the grid passes its
 * span scope and an index, and span gets that same scope with items[index].
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evtaren.our.service.KitchenOrderTicket

private class KitchenDisplayItemSpan(
    private val span: LazyGridItemSpanScope.(KitchenOrderTicket) -> GridItemSpan,
    private val items: List<KitchenOrderTicket>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
