/*
 * Exposes a Preferences stream as a cold Flow<Boolean>: every collect call subscribes upstream
 * anew, and SettingsRepositoryMappedFlow46Collector maps each snapshot to a flag.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow46(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SettingsRepositoryMappedFlow46Collector(collector))
    }
}
