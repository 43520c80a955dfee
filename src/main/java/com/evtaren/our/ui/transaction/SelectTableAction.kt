/*
 * Adapts a table-selection callback into a no-argument action that reports this table's name.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.model.CafeTableInfo

private class SelectTableAction(
    private val onSelectTable: (String) -> Unit,
    private val table: CafeTableInfo
) : () -> Unit {
    override fun invoke() = onSelectTable(table.name)
}
