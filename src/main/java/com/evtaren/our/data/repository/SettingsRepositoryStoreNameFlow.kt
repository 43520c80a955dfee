/*
 * Maps a stream of preference snapshots to the store name by handing each snapshot to
 * SettingsRepositoryStoreNameCollector, once per collect call.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryStoreNameFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SettingsRepositoryStoreNameCollector(collector))
    }
}
