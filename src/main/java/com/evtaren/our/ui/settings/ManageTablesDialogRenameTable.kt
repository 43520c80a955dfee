/*
 * Builds the rename callback for one table row: it swaps in a copy of the captured table with the
 * new name, and an index outside the list throws.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.model.CafeTableInfo

internal fun ManageTablesDialogRenameTable(
    tablesState: MutableState<List<CafeTableInfo>>,
    index: Int,
    table: CafeTableInfo
): (String) -> Unit = { newName ->
    tablesState.value = tablesState.value.toMutableList().apply {
        set(index, table.copy(name = newName))
    }
}
