/*
 * Turns each upstream Preferences snapshot into the stored last daily backup date string,
 * subscribing upstream anew on each collect through LastDailyAutoBackupDateCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastDailyAutoBackupDateFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(LastDailyAutoBackupDateCollector(collector))
    }
}
