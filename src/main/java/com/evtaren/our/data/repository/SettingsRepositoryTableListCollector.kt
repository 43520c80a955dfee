/*
 * For every snapshot, passes TABLE_LIST_JSON, which is null when unset, to
 * CafeTableInfo.listFromJson and emits the resulting list downstream.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.Preferences

import com.evtaren.our.data.model.CafeTableInfo

import kotlinx.coroutines.flow.FlowCollector

class SettingsRepositoryTableListCollector(
    private val downstream: FlowCollector<List<CafeTableInfo>>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(CafeTableInfo.listFromJson(value[SettingsRepository.TABLE_LIST_JSON]))
    }
}
