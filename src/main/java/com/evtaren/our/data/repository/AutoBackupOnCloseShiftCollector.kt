/*
 * Reads IS_AUTO_BACKUP_ON_CLOSE_SHIFT from each snapshot and forwards it downstream, emitting true
 * whenever the key is absent.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoBackupOnCloseShiftCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.IS_AUTO_BACKUP_ON_CLOSE_SHIFT] ?: true)
    }
}
