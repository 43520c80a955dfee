/*
 * Forwards the PRINTER_MAC_ADDRESS string from each snapshot downstream, substituting an empty
 * string when no printer has been saved.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow42Collector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.PRINTER_MAC_ADDRESS] ?: "")
    }
}
