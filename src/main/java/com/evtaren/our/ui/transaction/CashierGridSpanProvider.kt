/*
 * Turns a span lambda that takes its scope as receiver into a plain two-argument function of scope
 * and index.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Span provider: maps a grid index to the span of the item at that index. */
class CashierGridSpanProvider(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Calls span with scope as receiver. Items must cover every requested index, otherwise the
     * lookup throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        scope.span(items[index])
}
