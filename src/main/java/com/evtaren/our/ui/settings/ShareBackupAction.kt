/*
 * Shares one backup file through the system app chooser, and reports any failure as a short toast
 * rather than letting it propagate.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.evtaren.our.data.repository.BackupFileInfo

internal class ShareBackupAction(
    private val viewModel: BackupViewModel,
    private val backup: BackupFileInfo,
    private val context: Context,
) : Function0<Unit> {
    override fun invoke() {
        // Building the intent and starting the chooser are both inside the try, so a failure in
        // either step ends in the toast.
        try {
            val shareIntent = viewModel.getShareIntent(backup.file)
            context.startActivity(Intent.createChooser(shareIntent, "Bagikan File Backup Evtaren"))
        } catch (e: Exception) {
            Toast.makeText(context, "Gagal membagikan: " + e.message, Toast.LENGTH_SHORT).show()
        }
    }
}
