/*
 * Wraps preference snapshots into a theme-name flow and leaves the per-snapshot lookup and its
 * default to SettingsRepositoryAppThemeCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryAppThemeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SettingsRepositoryAppThemeCollector(collector))
    }
}
