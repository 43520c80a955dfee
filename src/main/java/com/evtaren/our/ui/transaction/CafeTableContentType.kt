/*
 * Adapts a per-table content-type function into a lookup by list index over items, for lazy lists.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.model.CafeTableInfo

private class CafeTableContentType(
    private val contentType: (CafeTableInfo) -> Any,
    private val items: List<CafeTableInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
