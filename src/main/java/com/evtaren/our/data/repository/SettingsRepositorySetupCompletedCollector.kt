/*
 * Emits IS_SETUP_COMPLETED for every snapshot and treats an unset key as false, so a fresh store
 * reads as not set up.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositorySetupCompletedCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepository.IS_SETUP_COMPLETED] ?: false)
    }
}
