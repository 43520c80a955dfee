/*
 * Pulls SERVER_IP out of each Preferences snapshot and emits it, or an empty string when no
 * address is stored.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ServerIpCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.SERVER_IP] ?: "")
    }
}
