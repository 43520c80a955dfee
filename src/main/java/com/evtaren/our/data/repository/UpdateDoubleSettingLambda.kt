/*
 * Writes one fixed Double value under one fixed preference key into the mutable preferences object
 * it is given.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class UpdateDoubleSettingLambda(private val key: Preferences.Key<Double>, private val value: Double) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}
