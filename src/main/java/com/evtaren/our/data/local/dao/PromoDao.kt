/*
 * Stores promotions, lists them all with the newest created first, and filters the active ones as
 * either a one-shot list or an observed Flow.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evtaren.our.data.local.entity.Promo
import kotlinx.coroutines.flow.Flow

@Dao
interface PromoDao {
    @Query("SELECT * FROM promos ORDER BY id DESC")
    fun getAllPromos(): Flow<List<Promo>>

    /**
     * Selection rests only on isActive = 1 with no ordering, and getActivePromosFlow runs the same
     * query but re-emits whenever promos changes.
     */
    @Query("SELECT * FROM promos WHERE isActive = 1")
    suspend fun getActivePromos(): List<Promo>

    @Query("SELECT * FROM promos WHERE isActive = 1")
    fun getActivePromosFlow(): Flow<List<Promo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPromo(promo: Promo): Long

    @Update
    suspend fun updatePromo(promo: Promo)

    @Delete
    suspend fun deletePromo(promo: Promo)
}
