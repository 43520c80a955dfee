/*
 * Reads LAST_DAILY_AUTO_BACKUP_DATE from each snapshot and forwards it downstream, emitting an
 * empty string whenever the key is absent.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastDailyAutoBackupDateCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.LAST_DAILY_AUTO_BACKUP_DATE] ?: "")
    }
}
