/*
 * Holds the time of the last successful online-order sync for the whole process, so the sync
 * loops can record it and the kitchen display can show it as a WIB (Asia/Jakarta) clock time.
 */
package com.evtaren.our.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SyncStatusTracker {
    // 0 means no sync has succeeded yet in this process.
    private val _lastSyncTime = MutableStateFlow(0L)
    val lastSyncTime: StateFlow<Long> = _lastSyncTime.asStateFlow()

    fun updateLastSyncTime() {
        _lastSyncTime.value = System.currentTimeMillis()
    }

    fun getFormattedWibTime(timestamp: Long): String {
        if (timestamp <= 0L) return "--:--"
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("Asia/Jakarta")
        return format.format(Date(timestamp)) + " WIB"
    }
}
