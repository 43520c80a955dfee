/*
 * Records raw material movements and reads them newest first, either all of them, per material or
 * from a given time onward, each as a Flow that re-emits after new inserts.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtaren.our.data.local.entity.RawMaterialMovement
import kotlinx.coroutines.flow.Flow

@Dao
interface RawMaterialMovementDao {
    @Query("SELECT * FROM raw_material_movements ORDER BY timestamp DESC")
    fun getAllMovements(): Flow<List<RawMaterialMovement>>

    @Query("SELECT * FROM raw_material_movements WHERE rawMaterialId = :rawMaterialId ORDER BY timestamp DESC")
    fun getMovementsForMaterial(rawMaterialId: Long): Flow<List<RawMaterialMovement>>

    /**
     * REPLACE returns the row id, and a movement with an existing id overwrites that row instead
     * of adding a new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMovement(movement: RawMaterialMovement): Long

    /**
     * The bound is inclusive, so a movement stamped exactly at since is included.
     */
    @Query("SELECT * FROM raw_material_movements WHERE timestamp >= :since ORDER BY timestamp DESC")
    fun getMovementsSince(since: Long): Flow<List<RawMaterialMovement>>
}
