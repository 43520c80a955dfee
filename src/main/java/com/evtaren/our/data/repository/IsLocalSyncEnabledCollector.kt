/*
 * Emits the local-sync flag for each Preferences snapshot, treating a missing
 * IS_LOCAL_SYNC_ENABLED key as false; repeated values are not filtered.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsLocalSyncEnabledCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.IS_LOCAL_SYNC_ENABLED] ?: false)
    }
}
