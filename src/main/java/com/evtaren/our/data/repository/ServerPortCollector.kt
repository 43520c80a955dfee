/*
 * Emits the SERVER_PORT integer from each Preferences snapshot; a snapshot lacking the key yields
 * 8080 instead of null.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ServerPortCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.SERVER_PORT] ?: 8080)
    }
}
