/*
 * Emits the stored PAIRING_PIN for each Preferences snapshot, and a fixed built-in PIN string when
 * none has been saved.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PairingPinCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.PAIRING_PIN] ?: "849201")
    }
}
