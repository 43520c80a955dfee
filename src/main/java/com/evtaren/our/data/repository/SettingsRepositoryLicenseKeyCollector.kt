/*
 * Emits LICENSE_KEY as stored, or null when it is unset; unlike the other collectors, this one has
 * no fallback value.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryLicenseKeyCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepository.LICENSE_KEY])
    }
}
