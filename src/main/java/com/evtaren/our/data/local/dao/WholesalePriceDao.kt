/*
 * Room access to wholesale price tiers, each row tying a variant to a minimum quantity and a
 * price. Reads sort by variantId and then by ascending minQty, so one variant's tiers arrive
 * smallest threshold first, for example 10 units before 50.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.evtaren.our.data.local.entity.WholesalePrice
import kotlinx.coroutines.flow.Flow

@Dao
interface WholesalePriceDao {
    @Query("SELECT * FROM wholesale_prices ORDER BY variantId ASC, minQty ASC")
    suspend fun getAllWholesalePrices(): List<WholesalePrice>

    @Query("SELECT * FROM wholesale_prices ORDER BY variantId ASC, minQty ASC")
    fun getAllWholesalePricesFlow(): Flow<List<WholesalePrice>>

    @Query("SELECT * FROM wholesale_prices WHERE variantId = :variantId ORDER BY minQty ASC")
    fun getWholesalePricesForVariant(variantId: Long): Flow<List<WholesalePrice>>

    @Insert
    suspend fun insertWholesalePrices(prices: List<WholesalePrice>)

    /** Removes every tier of one variant, so an edited variant's tiers can be written afresh. */
    @Query("DELETE FROM wholesale_prices WHERE variantId = :variantId")
    suspend fun deleteWholesalePricesForVariant(variantId: Long)
}
