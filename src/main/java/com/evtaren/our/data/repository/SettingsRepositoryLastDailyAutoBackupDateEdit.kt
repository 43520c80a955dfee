/*
 * Returns a DataStore edit block that stores dateStr unchanged under LAST_DAILY_AUTO_BACKUP_DATE;
 * nothing here checks its format.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun lastDailyAutoBackupDateEdit(dateStr: String): suspend (MutablePreferences) -> Unit = {
    it[SettingsRepository.LAST_DAILY_AUTO_BACKUP_DATE] = dateStr
}
