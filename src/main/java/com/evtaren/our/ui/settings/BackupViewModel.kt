package com.evtaren.our.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.repository.BackupFileInfo
import com.evtaren.our.data.repository.BackupRepository
import com.evtaren.our.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Settings-screen state holder for backups: it mirrors repository settings and timestamps as
 * StateFlows, runs each backup operation in viewModelScope, and reports outcomes through one
 * message stream.
 */
@HiltViewModel
class BackupViewModel @Inject constructor(
    private val backupRepository: BackupRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * WhileSubscribed(5000) keeps the upstream collection alive for 5 seconds after the last
     * collector leaves, so a brief gap in collection does not restart it; 0L is shown until the
     * repository first emits.
     */
    val lastBackupTimestamp: StateFlow<Long> = backupRepository.lastBackupTimestamp
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0L)

    /**
     * Starts as true until the stored setting arrives, so the UI may briefly show the toggle on
     * before the real value loads.
     */
    val isAutoBackupOnCloseShift: StateFlow<Boolean> = settingsRepository.isAutoBackupOnCloseShift
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isDailyAutoBackupEnabled: StateFlow<Boolean> = settingsRepository.isDailyAutoBackupEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    /**
     * The setting is written before the confirmation is emitted, so the message only appears once
     * the save has returned.
     */
    fun setAutoBackupOnCloseShift(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setAutoBackupOnCloseShift(enabled)
            val status = if (enabled) "diaktifkan" else "dinonaktifkan"
            _message.emit("Backup otomatis saat tutup shift $status")
        }
    }

    fun setDailyAutoBackupEnabled(enabled: Boolean) {
        viewModelScope.launch {
            settingsRepository.setDailyAutoBackupEnabled(enabled)
            val status = if (enabled) "diaktifkan" else "dinonaktifkan"
            _message.emit("Backup otomatis harian $status")
        }
    }

    /**
     * Filled only by refreshBackupList; every operation that changes the files on disk calls that
     * refresh again.
     */
    private val _backupFiles = MutableStateFlow<List<BackupFileInfo>>(emptyList())
    val backupFiles: StateFlow<List<BackupFileInfo>> = _backupFiles.asStateFlow()

    /**
     * Shared by create, restore and import; each sets it true before the repository call and false
     * after it returns.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * No replay and no buffer: a message emitted while nobody collects is dropped, and emit
     * suspends until active collectors take it.
     */
    private val _message = MutableSharedFlow<String>()
    val message: SharedFlow<String> = _message.asSharedFlow()

    /**
     * Properties initialise in declaration order, so this block must stay below the flows that
     * refreshBackupList and the messages use.
     */
    init {
        refreshBackupList()
    }

    fun refreshBackupList() {
        viewModelScope.launch {
            _backupFiles.value = backupRepository.getBackupFiles()
        }
    }

    /**
     * The optional onSuccess callback runs only after the success message is emitted and a list
     * refresh is launched; on failure it is never called.
     */
    fun createBackup(onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isLoading.value = true
            val result = backupRepository.createBackup()
            _isLoading.value = false
            
            if (result.isSuccess) {
                val file = result.getOrNull()
                _message.emit("✅ Backup berhasil dibuat: ${file?.name}")
                refreshBackupList()
                onSuccess?.invoke()
            } else {
                // Shows the exception's own message, or falls back to the fixed text when there is
                // no exception or it has no message.
                _message.emit("❌ ${result.exceptionOrNull()?.message ?: "Gagal membuat backup"}")
            }
        }
    }

    /**
     * The list is not refreshed here, because restoring reads an existing file and does not add or
     * remove one.
     */
    fun restoreBackup(file: File, onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isLoading.value = true
            val result = backupRepository.restoreBackup(file)
            _isLoading.value = false

            if (result.isSuccess) {
                _message.emit("✅ Database berhasil dipulihkan dari ${file.name}!")
                onSuccess?.invoke()
            } else {
                _message.emit("❌ ${result.exceptionOrNull()?.message ?: "Gagal memulihkan database"}")
            }
        }
    }

    /**
     * Refreshes the list on success because the import may have added a file to the backup list.
     */
    fun importAndRestore(uri: Uri, onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            _isLoading.value = true
            val result = backupRepository.importAndRestoreFromUri(uri)
            _isLoading.value = false

            if (result.isSuccess) {
                _message.emit("✅ Database berhasil diimpor & dipulihkan!")
                refreshBackupList()
                onSuccess?.invoke()
            } else {
                _message.emit("❌ ${result.exceptionOrNull()?.message ?: "Gagal mengimpor file backup"}")
            }
        }
    }

    /**
     * The repository reports a plain Boolean rather than a Result, so no error detail reaches the
     * message.
     */
    fun deleteBackup(file: File) {
        viewModelScope.launch {
            val deleted = backupRepository.deleteBackup(file)
            if (deleted) {
                _message.emit("File backup berhasil dihapus")
                refreshBackupList()
            } else {
                _message.emit("Gagal menghapus file backup")
            }
        }
    }

    /**
     * Runs synchronously with no coroutine and no loading flag; the Intent comes straight from the
     * repository.
     */
    fun getShareIntent(file: File): Intent {
        return backupRepository.getShareIntent(file)
    }
}
