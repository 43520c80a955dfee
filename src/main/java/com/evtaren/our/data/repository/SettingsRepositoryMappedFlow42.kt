/*
 * Exposes a Preferences stream as a cold Flow<String>: every collect call subscribes upstream anew
 * and passes each snapshot through SettingsRepositoryMappedFlow42Collector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow42(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SettingsRepositoryMappedFlow42Collector(collector))
    }
}
