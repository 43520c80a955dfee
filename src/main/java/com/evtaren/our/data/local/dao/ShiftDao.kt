/*
 * Declares shift storage, where a shift counts as open while its endTime is NULL. The open
 * shift can be observed as a Flow or fetched once from a coroutine, and all shifts can be listed
 * newest start time first.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.evtaren.our.data.local.entity.Shift

import kotlinx.coroutines.flow.Flow

@Dao
interface ShiftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShift(shift: Shift): Long
    
    @Update
    suspend fun updateShift(shift: Shift)
    
    /**
     * Without ORDER BY, if several rows have endTime IS NULL, which one LIMIT 1 returns is
     * unspecified. Emits null when no shift is open.
     */
    @Query("SELECT * FROM shifts WHERE endTime IS NULL LIMIT 1")
    fun getActiveShift(): Flow<Shift?>

    /**
     * Same query as getActiveShift, read once instead of observed, for callers that need the
     * current value directly.
     */
    @Query("SELECT * FROM shifts WHERE endTime IS NULL LIMIT 1")
    suspend fun getActiveShiftSync(): Shift?
    
    @Query("SELECT * FROM shifts ORDER BY startTime DESC")
    fun getAllShifts(): Flow<List<Shift>>
}
