/*
 * Saves the license key, replacing any stored one without checking its format.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyLicenseInfo(preferences: MutablePreferences, key: String) {
    preferences[SettingsRepository.LICENSE_KEY] = key
}
