/*
 * Exposes a Preferences flow as a String flow of pairing PINs, collecting upstream through a
 * PairingPinCollector around the caller's collector.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairingPinFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(PairingPinCollector(collector))
    }
}
