/*
 * Stores the whole table list as one CafeTableInfo.listToJson string, fully replacing the previous
 * list.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences
import com.evtaren.our.data.model.CafeTableInfo

internal fun applyTableList(preferences: MutablePreferences, tables: List<CafeTableInfo>) {
    preferences[SettingsRepository.TABLE_LIST_JSON] = CafeTableInfo.listToJson(tables)
}
