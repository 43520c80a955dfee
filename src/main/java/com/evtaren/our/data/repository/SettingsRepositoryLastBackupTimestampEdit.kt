/*
 * Returns a DataStore edit block that writes the given timestamp into LAST_BACKUP_TIMESTAMP,
 * replacing any earlier value.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun lastBackupTimestampEdit(timestamp: Long): suspend (MutablePreferences) -> Unit = {
    it[SettingsRepository.LAST_BACKUP_TIMESTAMP] = timestamp
}
