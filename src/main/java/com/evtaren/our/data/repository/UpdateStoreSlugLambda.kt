/*
 * Stores the given store slug under the STORE_SLUG key of a mutable preferences object.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

class UpdateStoreSlugLambda(private val slug: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[SettingsRepository.STORE_SLUG] = slug
    }
}
