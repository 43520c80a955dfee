/*
 * Emits the stored PAIRING_PIN for each Preferences snapshot, and an empty string (no PIN) when
 * none has been saved, as SettingsRepository.pairingPin does.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PairingPinCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.PAIRING_PIN] ?: "")
    }
}
