/*
 * Emits APP_THEME for every snapshot and falls back to "Terang" when no theme has been saved.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryAppThemeCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsRepository.APP_THEME] ?: "Terang")
    }
}
