/*
 * Turns a Preferences flow into a String flow of owner phone values; nothing runs until collect,
 * which then delegates to WaOwnerPhoneCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WaOwnerPhoneFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(WaOwnerPhoneCollector(collector))
    }
}
