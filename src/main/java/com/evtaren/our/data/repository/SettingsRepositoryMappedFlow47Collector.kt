/*
 * Forwards the NOTIF_DAILY_TIME string from each snapshot downstream, substituting "08:00" when
 * the key has never been written.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow47Collector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.NOTIF_DAILY_TIME] ?: "08:00")
    }
}
