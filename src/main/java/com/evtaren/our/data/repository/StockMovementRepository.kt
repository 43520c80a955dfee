/*
 * Passes stock-movement reads and inserts straight through to StockMovementDao, exposing movement
 * history as flows, either for all variants or for one.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.StockMovementDao
import com.evtaren.our.data.local.entity.StockMovement
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class StockMovementRepository @Inject constructor(
    private val stockMovementDao: StockMovementDao
) {
    fun getAllStockMovements(): Flow<List<StockMovement>> {
        return stockMovementDao.getAllStockMovements()
    }

    fun getStockMovementsByVariant(variantId: Long): Flow<List<StockMovement>> {
        return stockMovementDao.getStockMovementsByVariant(variantId)
    }

    /**
     * The flow's element type is nullable, so collectors must handle a null stock value instead of
     * assuming a number.
     */
    fun getCurrentStockForVariant(variantId: Long): Flow<Double?> {
        return stockMovementDao.getCurrentStockForVariant(variantId)
    }

    suspend fun insertStockMovement(stockMovement: StockMovement): Long {
        return stockMovementDao.insertStockMovement(stockMovement)
    }
}
