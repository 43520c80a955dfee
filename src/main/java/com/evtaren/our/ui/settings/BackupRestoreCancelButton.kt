/*
 * Cancels a pending restore by setting fileToRestore to null, which clears the selection without
 * touching any file.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import java.io.File

@Composable
internal fun BackupRestoreCancelButton(
    fileToRestore: MutableState<File?>
) {
    // The remember call has no keys, so the lambda keeps the fileToRestore holder from the first
    // composition for as long as this button stays composed.
    OutlinedButton(
        onClick = remember {
            { fileToRestore.value = null }
        },
        shape = RoundedCornerShape(10.dp),
        content = { Text("Cancel") }
    )
}
