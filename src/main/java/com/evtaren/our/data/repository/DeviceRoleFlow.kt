/*
 * Exposes a Preferences flow as a String flow of device roles; every collect wraps the caller's
 * collector in a new DeviceRoleCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceRoleFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DeviceRoleCollector(collector))
    }
}
