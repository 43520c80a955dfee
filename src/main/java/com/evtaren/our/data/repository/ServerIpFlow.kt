/*
 * Wraps a Preferences flow as a String flow of server addresses, creating one ServerIpCollector
 * per collect call to do the lookup.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerIpFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ServerIpCollector(collector))
    }
}
