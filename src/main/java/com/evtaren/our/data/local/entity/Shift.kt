/*
 * Room row in shifts for one user's cash shift; start time defaults to creation time, endTime and
 * actualEndingCash stay null until set, and isSynced starts false.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shifts")
data class Shift(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userId: Long,
    val startTime: Long = System.currentTimeMillis(),
    val endTime: Long? = null,
    val startingCash: Double,
    val expectedEndingCash: Double = 0.0,
    val actualEndingCash: Double? = null,
    val notes: String? = null,
    val isSynced: Boolean = false
)
