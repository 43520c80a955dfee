/*
 * Stores the flag under IS_AUTO_BACKUP_ON_CLOSE_SHIFT, overwriting the previous value; the caller
 * persists the change.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyAutoBackupOnCloseShift(preferences: MutablePreferences, enabled: Boolean) {
    preferences[SettingsRepository.IS_AUTO_BACKUP_ON_CLOSE_SHIFT] = enabled
}
