/*
 * Copies the app's SQLite database file into timestamped .evtaren files in an app-specific external
 * "backups" folder. It also lists and prunes those files and copies a chosen file back over the
 * live database. createBackup is the only writer: the daily and per-shift helpers just build a
 * name prefix for it, and each successful backup records its time in SettingsRepository and then
 * trims the folder. Restores go through restoreBackup, which checks the SQLite header first.
 * importAndRestoreFromUri streams an outside document into the same folder, so it is validated,
 * kept and restored like any local backup. File work runs on Dispatchers.IO, and failures come
 * back as Result values.
 */
package com.evtaren.our.data.repository

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.evtaren.our.data.local.AppDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * Manajer backup database lokal SQLite.
 *
 * Fitur:
 * - Backup database (checkpoint WAL lalu copy ke .evtaren)
 * - Restore database (replace database aktif)
 * - Daily auto backup
 * - Shift auto backup
 * - Share via sistem share sheet (Google Drive, chat, dll.)
 * - List semua file backup di folder backup aplikasi
 */
@Singleton
class BackupRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: AppDatabase,
    private val settingsRepository: SettingsRepository
) {

    /**
     * Stored last-backup time as a Flow; within this class it is written only by createBackup,
     * after the copy has succeeded.
     */
    val lastBackupTimestamp: Flow<Long> = settingsRepository.lastBackupTimestamp

    /**
     * Every listing, backup, import and cleanup resolves the folder here, so the folder is
     * recreated on demand; the result of mkdirs is not checked.
     */
    fun getBackupDirectory(): File {
        val dir = File(context.getExternalFilesDir(null), "backups")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Mendapatkan daftar seluruh file backup Evtaren (.evtaren / .db) yang tersimpan di perangkat, terbaru lebih dulu.
     */
    suspend fun getBackupFiles(): List<BackupFileInfo> = withContext(Dispatchers.IO) {
        val dir = getBackupDirectory()
        // Accepts only regular files ending in .evtaren or .db, case-insensitively; a null from
        // listFiles becomes an empty list.
        val files = dir.listFiles { file ->
            file.isFile && (file.name.endsWith(".evtaren", ignoreCase = true) || file.name.endsWith(".db", ignoreCase = true))
        } ?: emptyArray()
        // Newest first by modification time; the display date uses the Indonesian locale for month
        // names.
        files.sortedByDescending { it.lastModified() }.map { file ->
            BackupFileInfo(
                file = file,
                name = file.name,
                sizeBytes = file.length(),
                sizeFormatted = formatFileSize(file.length()),
                lastModifiedTimestamp = file.lastModified(),
                lastModifiedFormatted = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date(file.lastModified()))
            )
        }
    }

    /**
     * Melakukan flush WAL aktif lalu membackup database SQLite utama.
     */
    suspend fun createBackup(prefix: String = "evtaren_backup"): Result<BackupFileInfo> = withContext(Dispatchers.IO) {
        try {
            // Jalankan WAL checkpoint untuk memastikan semua data tertulis ke main db file utama
            try {
                database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { cursor ->
                    cursor.moveToFirst()
                }
            } catch (e: Exception) {
                // A failed checkpoint is only logged and the copy still proceeds, so changes still
                // held in the WAL may not be in that backup.
                Log.w("BackupRepository", "WAL checkpoint warning: ${e.message}")
            }

            // getDatabasePath only builds the path; exists() tells whether the database file has
            // been created yet.
            val dbFile = context.getDatabasePath("evtaren_db")
            if (!dbFile.exists()) {
                return@withContext Result.failure(Exception("Database evtaren_db belum dibuat"))
            }

            val timestamp = System.currentTimeMillis()
            val dateSuffix = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(timestamp))
            // A prefix that already contains the current seconds-precision stamp, or ends in
            // .evtaren, is used as the name (adding .evtaren if needed); otherwise
            // "_<yyyyMMdd_HHmmss>.evtaren" is appended, e.g. "evtaren_autobackup_shift7" becomes
            // "evtaren_autobackup_shift7_<stamp>.evtaren". Two backups with the same prefix in the
            // same second share one name and the later overwrites the earlier.
            val fileName = if (prefix.contains(dateSuffix) || prefix.endsWith(".evtaren")) {
                if (prefix.endsWith(".evtaren")) prefix else "$prefix.evtaren"
            } else {
                "${prefix}_$dateSuffix.evtaren"
            }

            val backupFile = File(getBackupDirectory(), fileName)

            copyFile(dbFile, backupFile)

            // Tandai waktu backup
            settingsRepository.setLastBackupTimestamp(timestamp)

            // Bersihkan backup lama, simpan 15 file terakhir
            cleanOldBackups(maxFiles = 15)

            // Size is read from the written file, but the time is the timestamp taken before the
            // copy, not the file's own lastModified.
            val backupInfo = BackupFileInfo(
                file = backupFile,
                name = backupFile.name,
                sizeBytes = backupFile.length(),
                sizeFormatted = formatFileSize(backupFile.length()),
                lastModifiedTimestamp = timestamp,
                lastModifiedFormatted = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date(timestamp))
            )

            Result.success(backupInfo)
        } catch (e: Exception) {
            Log.e("BackupRepository", "Gagal backup: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Melakukan pencadangan database otomatis untuk shift tertentu.
     */
    suspend fun createAutoShiftBackup(shiftId: Long): Result<BackupFileInfo> {
        // The shift id only distinguishes the prefix; createBackup still appends the full time
        // stamp.
        return createBackup("evtaren_autobackup_shift$shiftId")
    }

    /**
     * Melakukan daily auto-backup.
     */
    suspend fun createDailyAutoBackup(): Result<BackupFileInfo> {
        // This prefix holds only yyyyMMdd, never the seconds stamp, so createBackup appends the
        // time and several daily backups on one day become separate files.
        val dateStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        return createBackup("evtaren_autobackup_daily_$dateStr")
    }

    /**
     * Mengembalikan database dari file backup lokal.
     */
    suspend fun restoreBackup(backupFile: File): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // Missing or zero-length files are rejected before the header is read.
            if (!backupFile.exists() || backupFile.length() == 0L) {
                return@withContext Result.failure(Exception("File backup tidak ditemukan atau kosong"))
            }

            // Validasi header SQLite
            if (!isValidSqliteDatabase(backupFile)) {
                return@withContext Result.failure(Exception("File ini bukan format database SQLite Evtaren yang valid!"))
            }

            // AppDatabase is closed before the copy writes over the database file; it is not
            // reopened here.
            database.close()
            val dbFile = context.getDatabasePath("evtaren_db")

            // Timpa file database aktif dengan file backup
            copyFile(backupFile, dbFile)

            // Hapus file pendukung WAL / SHM lama agar tidak bercampur dengan database hasil restore
            val walFile = File(dbFile.parentFile, "evtaren_db-wal")
            // The old -wal and -shm files belong to the replaced database, and SQLite could
            // otherwise apply their pages on top of the restored file.
            val shmFile = File(dbFile.parentFile, "evtaren_db-shm")
            if (walFile.exists()) walFile.delete()
            if (shmFile.exists()) shmFile.delete()

            Result.success(true)
        } catch (e: Exception) {
            Log.e("BackupRepository", "Gagal restore: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Mengimpor file backup database dari URI ke folder backup, lalu me-restore dari file tersebut.
     */
    suspend fun importAndRestoreFromUri(uri: Uri): Result<Boolean> = withContext(Dispatchers.IO) {
        // The import gets a seconds-stamped name in the backups folder, so it later shows in
        // getBackupFiles and counts toward the 15-file limit of the next backup.
        try {
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val importFileName = "evtaren_import_$timestamp.evtaren"
            val localImportFile = File(getBackupDirectory(), importFileName)

            // Stream copy dari InputStream ke file lokal
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: return@withContext Result.failure(Exception("Tidak dapat membaca file dari URI"))

            // A null stream has already returned a failure before any local file was created; use
            // closes both streams even if copying throws.
            inputStream.use { input ->
                FileOutputStream(localImportFile).use { output ->
                    input.copyTo(output)
                }
            }

            // Validasi header SQLite database
            if (!isValidSqliteDatabase(localImportFile)) {
                // Only invalid imports are deleted; a valid one stays in the folder after the
                // restore.
                localImportFile.delete()
                return@withContext Result.failure(Exception("File yang dipilih bukan database SQLite Evtaren yang valid!"))
            }

            // Lanjutkan restore dari file impor
            restoreBackup(localImportFile)
        } catch (e: Exception) {
            Log.e("BackupRepository", "Gagal import & restore: ${e.message}", e)
            Result.failure(e)
        }
    }

    /**
     * Menghapus file backup tertentu.
     */
    suspend fun deleteBackup(file: File): Boolean = withContext(Dispatchers.IO) {
        try {
            // Returns false when the file is missing or delete fails, and also when delete throws,
            // e.g. a SecurityException.
            if (file.exists()) file.delete() else false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Mendapatkan Intent ACTION_SEND untuk membagikan file database backup melalui FileProvider.
     */
    fun getShareIntent(file: File): Intent {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // backups folder, otherwise getUriForFile throws IllegalArgumentException.
        val authority = "${context.packageName}.fileprovider"
        val fileUri = FileProvider.getUriForFile(context, authority, file)
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/octet-stream"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_SUBJECT, "Backup Database Evtaren - ${file.name}")
            putExtra(Intent.EXTRA_TEXT, "Berikut adalah file cadangan database Evtaren POS (${file.name}). Simpan dengan aman di Google Drive atau chat Anda.")
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun isValidSqliteDatabase(file: File): Boolean {
        // Header 16 byte database SQLite diawali "SQLite format 3"
        try {
            // Compares the first 16 bytes, read as ASCII, with the 15-character SQLite signature;
            // a single read returning fewer than 16 bytes counts as invalid.
            val bytes = ByteArray(16)
            file.inputStream().use { stream ->
                val read = stream.read(bytes)
                if (read >= 16) {
                    val header = String(bytes, Charsets.US_ASCII)
                    return header.startsWith("SQLite format 3")
                }
            }
        } catch (e: Exception) {
            Log.w("BackupRepository", "Header validation error: ${e.message}")
        }
        return false
    }

    /**
     * Deletes the oldest files by lastModified until maxFiles remain, e.g. 17 files with maxFiles
     * 15 loses the 2 oldest; manual, automatic and imported files count alike, and the suffix
     * match here is case-sensitive.
     */
    private fun cleanOldBackups(maxFiles: Int) {
        try {
            val dir = getBackupDirectory()
            val files = dir.listFiles { f ->
                f.isFile && (f.name.endsWith(".evtaren") || f.name.endsWith(".db"))
            } ?: return

            if (files.size > maxFiles) {
                val sortedFiles = files.sortedBy { it.lastModified() }
                val filesToDelete = sortedFiles.take(files.size - maxFiles)
                filesToDelete.forEach { 
                    it.delete()
                }
            }
        } catch (e: Exception) {
            Log.w("BackupRepository", "Clean old backups warning: ${e.message}")
        }
    }

    /**
     * The destination is truncated and overwritten; both streams are closed by use even when
     * copying fails.
     */
    @Throws(IOException::class)
    private fun copyFile(src: File, dst: File) {
        FileInputStream(src).use { input ->
            FileOutputStream(dst).use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Binary units with a dot separator from Locale.US: 1536 gives "1.5 KB" and 3145728 gives
     * "3.00 MB".
     */
    private fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1f KB", size / 1024.0)
        return String.format(Locale.US, "%.2f MB", size / (1024.0 * 1024.0))
    }
}
