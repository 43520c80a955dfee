/*
 * Marks a backup for deletion by writing its file into caller-owned state; no file is deleted
 * here.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.repository.BackupFileInfo
import java.io.File

internal class DeleteFileAction(
    private val backup: BackupFileInfo,
    private val fileToDelete: MutableState<File?>,
) : () -> Unit {
    override fun invoke() {
        fileToDelete.value = backup.file
    }
}
