/*
 * Adapts a per-table key function into a key lookup by list index over items.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.model.CafeTableInfo

private class CafeTableKey(
    private val key: (CafeTableInfo) -> Any,
    private val items: List<CafeTableInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
