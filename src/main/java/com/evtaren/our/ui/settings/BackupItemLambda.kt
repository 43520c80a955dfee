/*
 * Turns one entry of the backup list into a BackupItemCard and wires its three actions: share,
 * mark for restore, and mark for delete.
 */
package com.evtaren.our.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.repository.BackupFileInfo

@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.BackupItemLambda(
    items: List<BackupFileInfo>,
    index: Int,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    primaryPine: Color,
    viewModel: BackupViewModel,
    context: android.content.Context,
    fileToRestore: MutableState<java.io.File?>,
    fileToDelete: MutableState<java.io.File?>
) {
    // The index comes from items(count = files.size) over this same list, so it stays within
    // range.
    val file = items[index]
    BackupItemCard(
        file = file,
        cardBg = cardBg,
        cardBorder = cardBorder,
        textPrimary = textPrimary,
        textSecondary = textSecondary,
        primaryPine = primaryPine,
        onShare = remember(viewModel, file, context) { ShareBackupAction(viewModel, file, context) },
        onRestoreSelect = remember(file) { RestoreFileAction(file, fileToRestore) },
        onDeleteSelect = remember(file) { DeleteFileAction(file, fileToDelete) }
    )
}
