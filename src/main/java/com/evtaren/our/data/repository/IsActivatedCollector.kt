/*
 * Reads IS_ACTIVATED from each snapshot and forwards it downstream, emitting false whenever the
 * key is absent, unlike the backup flags.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IsActivatedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SettingsRepository.IS_ACTIVATED] ?: false)
    }
}
