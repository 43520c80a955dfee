/*
 * Derives the table list from preference snapshots; each collect wraps the caller in a
 * SettingsRepositoryTableListCollector, which parses the stored JSON per snapshot.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import com.evtaren.our.data.model.CafeTableInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryTableListFlow(
    private val upstream: Flow<Preferences>,
) : Flow<List<CafeTableInfo>> {

    override suspend fun collect(collector: FlowCollector<List<CafeTableInfo>>) {
        upstream.collect(SettingsRepositoryTableListCollector(collector))
    }
}
