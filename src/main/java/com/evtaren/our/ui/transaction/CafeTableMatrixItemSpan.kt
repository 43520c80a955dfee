/*
 * Bridges an index-based lazy-grid span callback to a span lambda that takes the table itself.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.evtaren.our.data.model.CafeTableInfo

/**
 * Throws if index falls outside items.
 */
private fun CafeTableMatrixItemSpan(
    span: LazyGridItemSpanScope.(CafeTableInfo) -> GridItemSpan,
    items: List<CafeTableInfo>,
    scope: LazyGridItemSpanScope,
    index: Int
): GridItemSpan = scope.span(items[index])
