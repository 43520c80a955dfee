/*
 * Writes one fixed String value under one fixed preference key into the mutable preferences object
 * it is given.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class UpdateStringSettingLambda(private val key: Preferences.Key<String>, private val value: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}
