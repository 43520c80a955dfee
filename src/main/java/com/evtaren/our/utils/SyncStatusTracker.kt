/*
 * Remembers when online orders were last synced with the cloud, so any screen can show it. The
 * time is 0 until the first successful sync.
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
    private val _lastSyncTime = MutableStateFlow(0L)
    val lastSyncTime: StateFlow<Long> = _lastSyncTime.asStateFlow()

    fun updateLastSyncTime() {
        _lastSyncTime.value = System.currentTimeMillis()
    }

    /** Formats a sync time as Western Indonesian Time (Asia/Jakarta), or "--:--" before any sync. */
    fun getFormattedWibTime(time: Long): String {
        if (time <= 0L) return "--:--"
        val format = SimpleDateFormat("HH:mm:ss", Locale("id", "ID"))
        format.timeZone = TimeZone.getTimeZone("Asia/Jakarta")
        return format.format(Date(time)) + " WIB"
    }
}
