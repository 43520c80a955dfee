/*
 * Supplies the 16 dp plus icon for the increase-seat button as a composable lambda, with an
 * Indonesian accessibility label.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.CafeTableInfo

@Composable
internal fun ManageTablesDialogAddIcon(
    table: CafeTableInfo
): @Composable () -> Unit {
    return {
        // The tint turns to the outline colour at capacity 50, the same cap
        // ManageTablesDialogIncreaseCapacity checks, so the icon looks disabled exactly when a
        // press would do nothing.
        Icon(
            Icons.Default.Add,
            contentDescription = "Tambah Kursi",
            modifier = Modifier.size(16.dp),
            tint = if (table.capacity < 50) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline
        )
    }
}
