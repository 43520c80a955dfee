/*
 * Exposes a Preferences stream as a cold Flow<Boolean>: every collect call subscribes upstream
 * anew, and SettingsRepositoryMappedFlow44Collector maps each snapshot to a flag.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow44(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SettingsRepositoryMappedFlow44Collector(collector))
    }
}
