/*
 * Turns each upstream Preferences snapshot into the daily auto-backup flag, and every collect call
 * subscribes upstream anew through DailyAutoBackupEnabledCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyAutoBackupEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DailyAutoBackupEnabledCollector(collector))
    }
}
