/*
 * Supplies the 16 dp minus icon for the decrease-seat button as a composable lambda, with an
 * Indonesian accessibility label.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.CafeTableInfo

@Composable
internal fun ManageTablesDialogRemoveIcon(
    table: CafeTableInfo
): @Composable () -> Unit {
    return {
        // The tint turns to the outline colour at capacity 1, the same floor
        // ManageTablesDialogDecreaseCapacity checks, so the icon looks disabled exactly when a
        // press would do nothing.
        Icon(
            Icons.Default.Remove,
            contentDescription = "Kurang Kursi",
            modifier = Modifier.size(16.dp),
            tint = if (table.capacity > 1) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline
        )
    }
}
