/*
 * Presents a Preferences flow as an Int flow of server ports, with ServerPortCollector supplying
 * the per-snapshot lookup and default.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerPortFlow(
    private val flow: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(ServerPortCollector(collector))
    }
}
