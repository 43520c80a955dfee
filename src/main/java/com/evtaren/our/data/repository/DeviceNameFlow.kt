/*
 * Adapts a Preferences flow into device-name strings by collecting the source through a
 * DeviceNameCollector that wraps the caller's collector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceNameFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DeviceNameCollector(collector))
    }
}
