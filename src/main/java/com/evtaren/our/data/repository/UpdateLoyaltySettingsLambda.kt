/*
 * Writes the three loyalty settings into one mutable preferences object in a single call, using
 * keys declared on SettingsRepository.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

class UpdateLoyaltySettingsLambda(
    private val isActive: Boolean,
    private val spendPerPoint: Double,
    private val redeemValue: Double
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.LOYALTY_ACTIVE] = isActive
        preferences[SettingsRepository.LOYALTY_SPEND_PER_POINT] = spendPerPoint
        preferences[SettingsRepository.LOYALTY_REDEEM_VALUE_PER_POINT] = redeemValue
    }
}
