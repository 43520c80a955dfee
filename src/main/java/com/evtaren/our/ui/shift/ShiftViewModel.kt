/*
 * Keeps the open shift as a StateFlow, opens a shift for the logged-in user and closes the open
 * shift. On close it may also back up that shift. getExpectedCash and endShift both read the
 * cached activeShift value rather than querying again.
 */
package com.evtaren.our.ui.shift

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.repository.BackupRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.ShiftRepository
import com.evtaren.our.data.repository.UserSessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ShiftViewModel @Inject constructor(
    private val shiftRepository: ShiftRepository,
    private val sessionManager: UserSessionManager,
    private val backupRepository: BackupRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Starts as null, and stays null until a collector subscribes and the repository emits.
     * Upstream collection stops 5 s after the last subscriber leaves.
     */
    val activeShift: StateFlow<Shift?> = shiftRepository.activeShiftFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Asks the repository directly, so it works even when activeShift has no subscribers.
     */
    suspend fun getActiveShiftSync(): Shift? {
        return shiftRepository.getActiveShiftSync()
    }

    suspend fun getExpectedCash(): Double {
        // With no known shift this returns 0.0 instead of computing.
        val shift = activeShift.value ?: return 0.0
        return shiftRepository.calculateExpectedCash(shift.startTime, shift.startingCash)
    }

    fun startShift(startingCash: Double, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Reads the session once; with no logged-in user it returns without starting a shift
            // or calling onSuccess.
            val userId = sessionManager.loggedInUserId.first() ?: return@launch
            shiftRepository.startShift(userId, startingCash)
            onSuccess()
        }
    }

    fun endShift(expectedCash: Double, actualCash: Double, notes: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val shift = activeShift.value ?: return@launch
            shiftRepository.endShift(shift.id, expectedCash, actualCash, notes)

            // Auto Backup on Close Shift
            try {
                // The shift is already closed here, and a backup failure is only logged, so
                // onSuccess still runs.
                if (settingsRepository.isAutoBackupOnCloseShift.first()) {
                    backupRepository.createAutoShiftBackup(shift.id)
                    Log.i("ShiftViewModel", "Auto backup on close shift berhasil untuk shift #${shift.id}")
                }
            } catch (e: Exception) {
                Log.w("ShiftViewModel", "Auto backup on close shift warning: ${e.message}")
            }

            onSuccess()
        }
    }
}
