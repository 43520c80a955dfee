/*
 * Overwrites the store name, slug, address and phone in one change, so callers must pass every
 * field, including unchanged ones.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyStoreInfo(
    preferences: MutablePreferences,
    name: String,
    slug: String,
    address: String,
    phone: String
) {
    preferences[SettingsRepository.STORE_NAME] = name
    preferences[SettingsRepository.STORE_SLUG] = slug
    preferences[SettingsRepository.STORE_ADDRESS] = address
    preferences[SettingsRepository.STORE_PHONE] = phone
}
