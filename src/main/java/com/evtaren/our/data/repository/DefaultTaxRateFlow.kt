/*
 * Turns each upstream Preferences snapshot into the default tax rate, and every collect call
 * subscribes upstream anew through DefaultTaxRateCollector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultTaxRateFlow(private val upstream: Flow<Preferences>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        upstream.collect(DefaultTaxRateCollector(collector))
    }
}
