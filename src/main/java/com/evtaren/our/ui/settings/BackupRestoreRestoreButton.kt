/*
 * Confirms a restore. The button clears the pending selection, starts the restore of the given
 * file and sets showRestartDialog to true once the view model invokes the completion block.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.io.File

@Composable
internal fun BackupRestoreRestoreButton(
    primaryPine: Color,
    file: File,
    viewModel: BackupViewModel,
    fileToRestore: MutableState<File?>,
    showRestartDialog: MutableState<Boolean>
) {
    Button(
        onClick = remember(file, viewModel) {
            {
                // The selection is cleared before the restore starts. The lambda already holds
                // file, so the restore still receives it.
                fileToRestore.value = null
                viewModel.restoreBackup(file) {
                    // This flag is set only from inside the completion block, after restoreBackup
                    // calls back.
                    showRestartDialog.value = true
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primaryPine),
        content = { Text("Restore") }
    )
}
