/*
 * Forwards the NOTIF_SHIFT_HOURS count from each snapshot downstream, using 12 when the key is
 * absent; a stored 0 passes through unchanged.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow48Collector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.NOTIF_SHIFT_HOURS] ?: 12)
    }
}
