/*
 * Exposes LICENSE_KEY as a nullable String flow, passing every upstream snapshot through
 * SettingsRepositoryLicenseKeyCollector on each collect.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryLicenseKeyFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(SettingsRepositoryLicenseKeyCollector(collector))
    }
}
