/*
 * Declares the Room queries for stock movements: newest-first streams of all movements or of one
 * variant's movements, a stream of one variant's stock read from product_variants, and an insert
 * that returns the new row id.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.evtaren.our.data.local.entity.StockMovement
import kotlinx.coroutines.flow.Flow

@Dao
interface StockMovementDao {
    @Query("SELECT * FROM stock_movements ORDER BY timestamp DESC")
    fun getAllStockMovements(): Flow<List<StockMovement>>

    @Query("SELECT * FROM stock_movements WHERE variantId = :variantId ORDER BY timestamp DESC")
    fun getStockMovementsByVariant(variantId: Long): Flow<List<StockMovement>>

    @Query("SELECT stock FROM product_variants WHERE id = :variantId")
    fun getCurrentStockForVariant(variantId: Long): Flow<Double?>

    @Insert
    suspend fun insertStockMovement(stockMovement: StockMovement): Long
}
