/*
 * Builds the decrease-seat handler for one row, with a floor of one seat: at capacity 3 a press
 * gives 2, and at 1 nothing changes.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.model.CafeTableInfo

internal fun ManageTablesDialogDecreaseCapacity(
    table: CafeTableInfo,
    tablesState: MutableState<List<CafeTableInfo>>,
    index: Int
): () -> Unit = {
    if (table.capacity > 1) {
        // A new list is assigned rather than changed in place, so the MutableState gets a new
        // value and its readers recompose.
        tablesState.value = tablesState.value.toMutableList().apply {
            set(index, table.copy(capacity = table.capacity - 1))
        }
    }
}
