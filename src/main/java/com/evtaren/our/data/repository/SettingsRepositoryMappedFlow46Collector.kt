/*
 * Forwards the NOTIF_SHIFT_REMINDER flag from each snapshot downstream; a missing key counts as
 * true, so the setting starts enabled.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow46Collector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.NOTIF_SHIFT_REMINDER] ?: true)
    }
}
