/*
 * Builds the backup-and-restore screen as a single scrolling list: a header, a status card, a
 * settings card and an actions card, then either an empty-state card or one row per backup file,
 * then a picker button and a footer. The function holds no state of its own. All colours, state
 * holders, the view model and the picker launcher come from the caller and are passed down to the
 * child composables. The fileToRestore and fileToDelete holders are owned by the caller and are
 * shared with every row, so a tap on a row writes into the caller's state.
 */
package com.evtaren.our.ui.settings

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.repository.BackupFileInfo

@Composable
internal fun BackupRestorePadding(
    padding: androidx.compose.foundation.layout.PaddingValues,
    bgColor: Color,
    lastBackupTimestamp: androidx.compose.runtime.State<Long>,
    daysSinceLast: Int,
    cardBorder: Color,
    cardBg: Color,
    primaryPine: Color,
    textPrimary: Color,
    textSecondary: Color,
    isLoading: androidx.compose.runtime.State<Boolean>,
    viewModel: BackupViewModel,
    isAutoBackupOnCloseShift: androidx.compose.runtime.State<Boolean>,
    isDailyAutoBackupEnabled: androidx.compose.runtime.State<Boolean>,
    backupFiles: androidx.compose.runtime.State<List<BackupFileInfo>>,
    context: android.content.Context,
    filePickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Uri?>,
    fileToRestore: MutableState<java.io.File?>,
    fileToDelete: MutableState<java.io.File?>
) {
    // Padding is applied before background, so the background fills only the area inside the
    // caller's insets. The 48dp bottom content padding leaves space under the footer.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .background(bgColor),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            BackupHeaderLambda(
                lastBackupTimestamp = lastBackupTimestamp,
                daysSinceLast = daysSinceLast
            )
        }

        item {
            BackupStatusLambda(
                cardBorder = cardBorder,
                cardBg = cardBg,
                primaryPine = primaryPine,
                viewModel = viewModel,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                isLoading = isLoading
            )
        }

        item {
            BackupSettingsLambda(
                cardBg = cardBg,
                cardBorder = cardBorder,
                textSecondary = textSecondary,
                primaryPine = primaryPine,
                textPrimary = textPrimary,
                viewModel = viewModel,
                isAutoBackupOnCloseShift = isAutoBackupOnCloseShift,
                isDailyAutoBackupEnabled = isDailyAutoBackupEnabled
            )
        }

        // This card receives the State holder itself, not the local files snapshot taken below, so
        // it reads the current list on its own.
        item {
            BackupActionsLambda(
                primaryPine = primaryPine,
                textSecondary = textSecondary,
                backupFiles = backupFiles
            )
        }

        // The value is read inside the LazyColumn content block. When backupFiles changes, the
        // item list is rebuilt and can switch between the empty card and the rows.
        val files = backupFiles.value
        // Only one branch adds items. With zero files there is a single placeholder card;
        // otherwise there are files.size rows, for example 3 files give 3 rows. The picker and
        // footer always come after either branch.
        if (files.isEmpty()) {
            item {
                BackupEmptyLambda(
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    primaryPine = primaryPine,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary
                )
            }
        } else {
            // Each backup row is keyed by the absolute path of its file
            items(
                count = files.size,
                key = { index -> files[index].file.absolutePath }
            ) { index ->
                BackupItemLambda(
                    items = files,
                    index = index,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    primaryPine = primaryPine,
                    viewModel = viewModel,
                    context = context,
                    fileToRestore = fileToRestore,
                    fileToDelete = fileToDelete
                )
            }
        }

        item {
            BackupRestoreFilePickerItem(
                filePickerLauncher = filePickerLauncher,
                primaryPine = primaryPine
            )
        }

        item {
            BackupRestoreCardItem(
                cardBg = cardBg,
                cardBorder = cardBorder,
                primaryPine = primaryPine,
                textPrimary = textPrimary,
                textSecondary = textSecondary
            )
        }
    }
}
