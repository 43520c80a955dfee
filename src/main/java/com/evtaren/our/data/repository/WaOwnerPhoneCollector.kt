/*
 * Forwards the WA_OWNER_PHONE value from every Preferences snapshot downstream, substituting an
 * empty string when the key is missing.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WaOwnerPhoneCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.WA_OWNER_PHONE] ?: "")
    }
}
