/*
 * Maps each Preferences snapshot to its PRINTER_NAME entry and forwards it, emitting null when the
 * key is absent.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow43Collector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.PRINTER_NAME])
    }
}
