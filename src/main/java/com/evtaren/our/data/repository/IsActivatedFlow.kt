/*
 * Turns each upstream Preferences snapshot into the activation flag, and each collect call
 * subscribes upstream anew through IsActivatedCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsActivatedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(IsActivatedCollector(collector))
    }
}
