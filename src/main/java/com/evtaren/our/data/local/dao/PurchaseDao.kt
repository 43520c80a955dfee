/*
 * Handles purchases and their line items, which are kept in separate tables linked by purchaseId.
 * Items carry their purchase's id, so the header row is inserted first and the id returned by
 * insertPurchase is set on each item. Items are read, bulk-inserted and cleared per purchase.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import kotlinx.coroutines.flow.Flow

@Dao
interface PurchaseDao {

    /**
     * Lists purchases by newest date first, and the Flow re-emits after any write to purchases.
     */
    @Query("SELECT * FROM purchases ORDER BY timestamp DESC")
    fun getAllPurchases(): Flow<List<Purchase>>

    @Query("SELECT * FROM purchases WHERE id = :purchaseId")
    suspend fun getPurchaseById(purchaseId: Long): Purchase?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchase: Purchase): Long

    /**
     * Changes only the status column and leaves every other field as it is; an id with no row
     * updates nothing.
     */
    @Query("UPDATE purchases SET status = :status WHERE id = :purchaseId")
    suspend fun updatePurchaseStatus(purchaseId: Long, status: String)

    @Delete
    suspend fun deletePurchase(purchase: Purchase)

    /**
     * Returns an empty list when the purchase has no items or does not exist.
     */
    @Query("SELECT * FROM purchase_items WHERE purchaseId = :purchaseId")
    suspend fun getItemsForPurchase(purchaseId: Long): List<PurchaseItem>

    /**
     * Uses the default ABORT strategy: an item whose primary key already exists makes the whole
     * insert throw.
     */
    @Insert
    suspend fun insertPurchaseItems(items: List<PurchaseItem>)

    /**
     * Removes every item of one purchase, and the purchase row itself stays.
     */
    @Query("DELETE FROM purchase_items WHERE purchaseId = :purchaseId")
    suspend fun deletePurchaseItemsByPurchaseId(purchaseId: Long)

    @Query("""
        SELECT 
            pr.name AS productName, 
            pv.name AS variantName,
            p.supplierName AS supplierName,
            pi.purchasePrice AS purchasePrice,
            p.timestamp
        FROM purchase_items pi
        INNER JOIN purchases p ON pi.purchaseId = p.id
        INNER JOIN product_variants pv ON pi.variantId = pv.id
        INNER JOIN products pr ON pv.productId = pr.id
        ORDER BY p.timestamp DESC
    """)
    fun getPriceRecords(): Flow<List<PriceRecord>>
}
