/*
 * Stores the owner phone and message template for the Wa settings together, replacing both
 * previous values.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyWaSettings(preferences: MutablePreferences, phone: String, template: String) {
    preferences[SettingsRepository.WA_OWNER_PHONE] = phone
    preferences[SettingsRepository.WA_MESSAGE_TEMPLATE] = template
}
