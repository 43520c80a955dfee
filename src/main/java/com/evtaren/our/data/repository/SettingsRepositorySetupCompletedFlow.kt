/*
 * Turns preference snapshots into the setup-completed flag; each collect wraps the caller in
 * SettingsRepositorySetupCompletedCollector, which supplies the default.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositorySetupCompletedFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SettingsRepositorySetupCompletedCollector(collector))
    }
}
