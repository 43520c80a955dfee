/*
 * Emits the stored STORE_NAME for every snapshot, or "Toko Evtaren" when the key is absent, so
 * downstream never receives null.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryStoreNameCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepository.STORE_NAME] ?: "Toko Evtaren")
    }
}
