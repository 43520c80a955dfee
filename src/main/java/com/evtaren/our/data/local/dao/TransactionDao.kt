/*
 * Room data access for sales transactions and their line items: inserts, status updates, bulk
 * deletes, and reads that either return once (suspend) or emit again whenever the tables they read
 * change (Flow). insertTransaction returns the new row id, and that is the value an item's
 * transactionId must hold for getItemsForTransaction to find it. Reporting queries total sales per
 * local calendar day, sum net cash taken, and rank variants by quantity sold.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import kotlinx.coroutines.flow.Flow

@Dao
interface TransactionDao {
    @Insert
    suspend fun insertTransaction(transaction: Transaction): Long

    @Insert
    suspend fun insertTransactionItems(items: List<TransactionItem>)

    @Update
    suspend fun updateTransaction(transaction: Transaction)

    @Query("SELECT * FROM transactions ORDER BY timestamp DESC")
    fun getAllTransactions(): Flow<List<Transaction>>

    @Query("SELECT * FROM transaction_items WHERE transactionId = :transactionId")
    suspend fun getItemsForTransaction(transactionId: Long): List<TransactionItem>

    /**
     * Pre-orders sort by the soonest pickup first, not by when they were recorded.
     */
    @Query("SELECT * FROM transactions WHERE transactionType = 'PRE_ORDER' ORDER BY pickupDate ASC")
    fun getPreOrders(): Flow<List<Transaction>>

    /**
     * Only online orders still PENDING are listed; markOrderAsServed moves one out of this list,
     * and the Flow then emits again without it.
     */
    @Query("SELECT * FROM transactions WHERE isOnlineOrder = 1 AND onlineOrderStatus = 'PENDING' ORDER BY timestamp DESC")
    fun getPendingOnlineOrders(): Flow<List<Transaction>>

    /**
     * LIMIT 1 means only the first row SQLite yields is returned if several share a code; null
     * when none match.
     */
    @Query("SELECT * FROM transactions WHERE onlineReferenceCode = :code LIMIT 1")
    suspend fun getTransactionByOnlineRef(code: String): Transaction?

    @Query("""
        SELECT strftime('%Y-%m-%d', timestamp / 1000, 'unixepoch', 'localtime') as date, SUM(totalAmount) as total 
        FROM transactions 
        WHERE timestamp >= :since
        GROUP BY date 
        ORDER BY date ASC
    """)
    /**
     * timestamp is in milliseconds, so it is divided by 1000 before 'unixepoch', and 'localtime'
     * buckets rows by the device's local day as a yyyy-MM-dd string. Days with no sales are absent
     * from the list rather than reported as zero.
     */
    fun getDailySales(since: Long): Flow<List<DailySales>>

    /**
     * Net cash is the amount paid minus change returned, summed over PAID rows using either of two
     * method spellings. For example, paid 100000 with change 15000 adds 85000. SUM over no rows
     * gives SQL NULL, hence Double?.
     */
    @Query("SELECT SUM(paymentAmount - changeAmount) FROM transactions WHERE paymentMethod IN ('Cash', 'Tunai') AND timestamp >= :startTime AND status = 'PAID'")
    suspend fun getCashSalesSince(startTime: Long): Double?

    @Query("""
        SELECT v.name as variantName, p.name as productName, SUM(ti.quantity) as totalQty, SUM(ti.priceAtTransaction * ti.quantity) as totalSales, p.photoUri as photoUri
        FROM transaction_items ti
        INNER JOIN product_variants v ON ti.variantId = v.id
        INNER JOIN products p ON v.productId = p.id
        INNER JOIN transactions t ON ti.transactionId = t.id
        WHERE t.timestamp >= :since
        GROUP BY v.id
        ORDER BY totalQty DESC
        LIMIT 5
    """)
    /**
     * totalSales uses the price stored on each item, not the variant's current price. Inner joins
     * drop items whose variant or product row no longer exists. Unlike getCashSalesSince, no
     * status filter is applied.
     */
    fun getTopProducts(since: Long): Flow<List<TopProduct>>

    @Query("""
        SELECT * FROM transactions 
        WHERE vehiclePlate IS NOT NULL 
          AND TRIM(vehiclePlate) != '' 
          AND UPPER(REPLACE(vehiclePlate, ' ', '')) = UPPER(REPLACE(:plate, ' ', ''))
        ORDER BY timestamp DESC
    """)
    /**
     * The plate match ignores spaces and letter case, so 'b 1234 xy' matches 'B1234XY'; rows with
     * a null or blank plate are never returned.
     */
    fun getTransactionsByVehiclePlate(plate: String): Flow<List<Transaction>>

    @Query("""
        SELECT * FROM transactions 
        WHERE vehiclePlate IS NOT NULL 
          AND TRIM(vehiclePlate) != '' 
          AND UPPER(REPLACE(vehiclePlate, ' ', '')) = UPPER(REPLACE(:plate, ' ', ''))
        ORDER BY timestamp DESC
    """)
    /**
     * Same query as getTransactionsByVehiclePlate, read once instead of observed.
     */
    suspend fun getTransactionsByVehiclePlateSync(plate: String): List<Transaction>

    /**
     * Changes only status; onlineOrderStatus is set separately by markOrderAsServed.
     */
    @Query("UPDATE transactions SET status = :status WHERE id = :transactionId")
    suspend fun updateOrderStatus(transactionId: Long, status: String)

    @Query("UPDATE transactions SET onlineOrderStatus = 'SERVED' WHERE id = :transactionId")
    suspend fun markOrderAsServed(transactionId: Long)

    @Query("DELETE FROM transactions")
    suspend fun deleteAllTransactions()

    @Query("DELETE FROM transaction_items")
    suspend fun deleteAllTransactionItems()
}
