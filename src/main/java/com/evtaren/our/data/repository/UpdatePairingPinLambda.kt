/*
 * Stores the given pairing PIN string under the PAIRING_PIN key of a mutable preferences object.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

class UpdatePairingPinLambda(private val pin: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.PAIRING_PIN] = pin
    }
}
