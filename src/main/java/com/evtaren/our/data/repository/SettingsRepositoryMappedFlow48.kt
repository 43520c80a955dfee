/*
 * Exposes a Preferences stream as a cold Flow<Int>: every collect call subscribes upstream anew,
 * and SettingsRepositoryMappedFlow48Collector maps each snapshot to a number.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow48(private val flow: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(SettingsRepositoryMappedFlow48Collector(collector))
    }
}
