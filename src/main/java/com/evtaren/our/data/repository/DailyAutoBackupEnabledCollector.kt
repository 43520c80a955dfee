/*
 * Reads IS_DAILY_AUTO_BACKUP_ENABLED from each snapshot and forwards it downstream, emitting true
 * whenever the key is absent.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DailyAutoBackupEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.IS_DAILY_AUTO_BACKUP_ENABLED] ?: true)
    }
}
