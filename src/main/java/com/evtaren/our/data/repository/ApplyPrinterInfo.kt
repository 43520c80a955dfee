/*
 * Records the printer's MAC address and name together, replacing both stored values without
 * validating either.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyPrinterInfo(preferences: MutablePreferences, macAddress: String, name: String) {
    preferences[SettingsRepository.PRINTER_MAC_ADDRESS] = macAddress
    preferences[SettingsRepository.PRINTER_NAME] = name
}
