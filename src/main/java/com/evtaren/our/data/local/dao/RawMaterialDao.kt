/*
 * Keeps the raw materials list, observed in name order, with one-shot lookup by id and insert,
 * update and delete.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evtaren.our.data.local.entity.RawMaterial
import kotlinx.coroutines.flow.Flow

@Dao
interface RawMaterialDao {
    @Query("SELECT * FROM raw_materials ORDER BY name ASC")
    fun getAllRawMaterials(): Flow<List<RawMaterial>>

    /**
     * Returns null when no raw material has this id.
     */
    @Query("SELECT * FROM raw_materials WHERE id = :id")
    suspend fun getRawMaterialById(id: Long): RawMaterial?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRawMaterial(rawMaterial: RawMaterial): Long

    @Update
    suspend fun updateRawMaterial(rawMaterial: RawMaterial)

    @Delete
    suspend fun deleteRawMaterial(rawMaterial: RawMaterial)
}
