/*
 * Saves the default tax rate and service charge exactly as given, with no range or sign checks.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyRates(preferences: MutablePreferences, taxRate: Double, serviceCharge: Double) {
    preferences[SettingsRepository.DEFAULT_TAX_RATE] = taxRate
    preferences[SettingsRepository.DEFAULT_SERVICE_CHARGE] = serviceCharge
}
