/*
 * Exposes a Preferences stream as a cold Flow<String?>: every collect call subscribes upstream
 * anew, and SettingsRepositoryMappedFlow43Collector turns each snapshot into a nullable string.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryMappedFlow43(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(SettingsRepositoryMappedFlow43Collector(collector))
    }
}
