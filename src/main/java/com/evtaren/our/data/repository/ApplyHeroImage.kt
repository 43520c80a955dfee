/*
 * Stores or clears the hero image URI for one business type, with a separate key for each type.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyHeroImage(preferences: MutablePreferences, businessType: String, uri: String?) {
    // Matching ignores case, so "cafe" selects HERO_IMAGE_CAFE. A null or blank uri removes that
    // key, and an unknown type changes nothing.
    when (businessType.uppercase()) {
        "RETAIL"   -> if (uri.isNullOrBlank()) preferences.remove(SettingsRepository.HERO_IMAGE_RETAIL) else preferences[SettingsRepository.HERO_IMAGE_RETAIL] = uri
        "CAFE"     -> if (uri.isNullOrBlank()) preferences.remove(SettingsRepository.HERO_IMAGE_CAFE) else preferences[SettingsRepository.HERO_IMAGE_CAFE] = uri
        "WORKSHOP" -> if (uri.isNullOrBlank()) preferences.remove(SettingsRepository.HERO_IMAGE_WORKSHOP) else preferences[SettingsRepository.HERO_IMAGE_WORKSHOP] = uri
    }
}
