/*
 * Writes one fixed Int value under one fixed preference key into the mutable preferences object it
 * is given.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class UpdateIntSettingLambda(private val key: Preferences.Key<Int>, private val value: Int) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}
