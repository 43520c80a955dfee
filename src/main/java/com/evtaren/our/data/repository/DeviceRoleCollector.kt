/*
 * Maps each DataStore Preferences snapshot to the stored device role, emitting "STANDALONE"
 * whenever that key has never been written.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DeviceRoleCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.DEVICE_ROLE] ?: "STANDALONE")
    }
}
