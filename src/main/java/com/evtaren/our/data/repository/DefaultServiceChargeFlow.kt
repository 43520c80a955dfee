/*
 * Turns each upstream Preferences snapshot into the default service charge, and each collect call
 * subscribes upstream anew through DefaultServiceChargeCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultServiceChargeFlow(private val upstream: Flow<Preferences>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect(DefaultServiceChargeCollector(collector))
    }
}
