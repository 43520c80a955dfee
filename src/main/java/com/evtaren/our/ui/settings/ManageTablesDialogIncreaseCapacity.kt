/*
 * Builds the increase-seat handler for one row, with a cap of 50 seats: at 49 a press gives 50,
 * and at 50 nothing changes.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.model.CafeTableInfo

internal fun ManageTablesDialogIncreaseCapacity(
    table: CafeTableInfo,
    tablesState: MutableState<List<CafeTableInfo>>,
    index: Int
): () -> Unit = {
    if (table.capacity < 50) {
        // The copy starts from the captured table, not from the list's current element at index.
        tablesState.value = tablesState.value.toMutableList().apply {
            set(index, table.copy(capacity = table.capacity + 1))
        }
    }
}
