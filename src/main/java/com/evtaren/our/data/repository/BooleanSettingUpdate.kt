/*
 * A suspending edit function that writes one fixed Boolean under one key into the
 * MutablePreferences it receives, overwriting any earlier value.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class BooleanSettingUpdate(
    private val key: Preferences.Key<Boolean>,
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(pref: MutablePreferences) {
        pref[this.key] = this.value
    }
}
