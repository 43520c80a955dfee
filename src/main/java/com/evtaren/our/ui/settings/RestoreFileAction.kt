/*
 * Marks a backup as the one to restore by writing its file into caller-owned state; no restore
 * happens here.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.repository.BackupFileInfo
import java.io.File

internal class RestoreFileAction(
    private val backup: BackupFileInfo,
    private val fileToRestore: MutableState<File?>,
) : () -> Unit {
    override fun invoke() {
        fileToRestore.value = backup.file
    }
}
