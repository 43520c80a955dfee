/*
 * Reads DEFAULT_TAX_RATE from each snapshot and forwards it downstream, emitting 0.0 whenever the
 * key is absent.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DefaultTaxRateCollector(private val collector: FlowCollector<Double>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.DEFAULT_TAX_RATE] ?: 0.0)
    }
}
