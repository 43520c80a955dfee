/*
 * Emits the stored device name for each Preferences snapshot, falling back to Build.MODEL, the
 * hardware model string, when unset.
 */
package com.evtaren.our.data.repository

import android.os.Build
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DeviceNameCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.DEVICE_NAME] ?: Build.MODEL)
    }
}
