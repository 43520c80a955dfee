/*
 * Keeps raw-material stock in step with its history by wrapping three DAOs. Plain reads and writes
 * pass straight to RawMaterialDao, while reduceStock and addStock each read the current row, write
 * a copied row with the new stock, and then append a RawMaterialMovement. reduceStock can also
 * post an Expense for the value lost.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.dao.RawMaterialDao
import com.evtaren.our.data.local.dao.RawMaterialMovementDao
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RawMaterialMovement
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class RawMaterialRepository @Inject constructor(
    private val rawMaterialDao: RawMaterialDao,
    private val rawMaterialMovementDao: RawMaterialMovementDao,
    private val expenseDao: ExpenseDao
) {
    /**
     * Built once when this singleton is created, so every collector shares the DAO's same Flow
     * property.
     */
    val allRawMaterials: Flow<List<RawMaterial>> = rawMaterialDao.getAllRawMaterials()

    suspend fun getRawMaterialById(id: Long): RawMaterial? {
        return rawMaterialDao.getRawMaterialById(id)
    }

    suspend fun insertRawMaterial(rawMaterial: RawMaterial): Long {
        return rawMaterialDao.insertRawMaterial(rawMaterial)
    }

    suspend fun updateRawMaterial(rawMaterial: RawMaterial) {
        rawMaterialDao.updateRawMaterial(rawMaterial)
    }

    suspend fun deleteRawMaterial(rawMaterial: RawMaterial) {
        rawMaterialDao.deleteRawMaterial(rawMaterial)
    }

    /**
     * Returns without writing anything if the id is unknown. Otherwise it updates stock, logs a
     * "WASTE" movement and, when recordExpense is true, books the loss.
     */
    suspend fun reduceStock(rawMaterialId: Long, quantity: Double, reason: String?, recordExpense: Boolean = true) {
        val material = rawMaterialDao.getRawMaterialById(rawMaterialId) ?: return
        // The stored stock never drops below zero, but the movement and expense below use the full
        // requested quantity. For example, stock 3 minus quantity 5 stores 0 and logs 5.
        val newStock = (material.stock - quantity).coerceAtLeast(0.0)
        rawMaterialDao.updateRawMaterial(material.copy(stock = newStock))
        
        // Log ke riwayat RawMaterialMovement sebagai "WASTE"
        rawMaterialMovementDao.insertMovement(
            RawMaterialMovement(
                rawMaterialId = rawMaterialId,
                type = "WASTE",
                quantity = quantity,
                reason = reason,
                timestamp = System.currentTimeMillis()
            )
        )

        // Catat sebagai Kerugian / Pengeluaran Operasional jika diminta
        if (recordExpense && material.costPrice > 0) {
            // Uses the cost price read before the update. For example, 2.5 units at 4000 gives a
            // loss of 10000. No expense is written when costPrice is zero or negative.
            val totalLoss = quantity * material.costPrice
            expenseDao.insertExpense(
                Expense(
                    title = "Kerugian Bahan: ${material.name}",
                    amount = totalLoss,
                    category = "Kerugian & Waste Bahan",
                    timestamp = System.currentTimeMillis(),
                    notes = "Pengurangan: ${quantity} ${material.unit} • ${reason}"
                )
            )
        }
    }

    /**
     * Adds quantity with no clamp and logs a "RESTOCK" movement. It does nothing if the id is
     * missing.
     */
    suspend fun addStock(rawMaterialId: Long, quantity: Double, notes: String? = null, newCostPrice: Double? = null) {
        val material = rawMaterialDao.getRawMaterialById(rawMaterialId) ?: return
        val newStock = material.stock + quantity
        // The cost price is replaced only by a positive value. Null or 0 keeps the old price.
        val updatedMaterial = if (newCostPrice != null && newCostPrice > 0) {
            material.copy(stock = newStock, costPrice = newCostPrice)
        } else {
            material.copy(stock = newStock)
        }
        rawMaterialDao.updateRawMaterial(updatedMaterial)

        rawMaterialMovementDao.insertMovement(
            RawMaterialMovement(
                rawMaterialId = rawMaterialId,
                type = "RESTOCK",
                quantity = quantity,
                reason = notes ?: "Penambahan stok (+Stok)",
                timestamp = System.currentTimeMillis()
            )
        )
    }
}
