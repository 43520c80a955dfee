/*
 * Stores the flag under IS_DAILY_AUTO_BACKUP_ENABLED, overwriting the previous value; the caller
 * persists the change.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyDailyAutoBackupEnabled(preferences: MutablePreferences, enabled: Boolean) {
    preferences[SettingsRepository.IS_DAILY_AUTO_BACKUP_ENABLED] = enabled
}
