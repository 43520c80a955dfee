/*
 * Records sales in the local Room database and keeps variant stock, raw-material stock, customer
 * totals and online-order state in line with them. Checkout and pre-order fulfilment each run
 * inside database.withTransaction: they write the transaction, lower variant stock for non-service
 * items, lower raw materials by recipe, and log a movement row for each change.
 * fetchAndSyncOnlineOrders feeds each fetched order to importOnlineOrder. Accept, reject and merge
 * change the local row first and then push the new status through SyncRepository, outside any
 * database transaction. The remaining members pass queries straight to TransactionDao.
 */
package com.evtaren.our.data.repository

import androidx.room.withTransaction
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.dao.DailySales
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.RawMaterialDao
import com.evtaren.our.data.local.dao.RawMaterialMovementDao
import com.evtaren.our.data.local.dao.RecipeDao
import com.evtaren.our.data.local.dao.StockMovementDao
import com.evtaren.our.data.local.dao.TopProduct
import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.entity.RawMaterialMovement
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.ui.transaction.workshop.isWorkshopServiceItem
import com.evtaren.our.util.EvtarenNotificationHelper
import com.evtaren.our.utils.SyncStatusTracker
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * transactionDao is internal rather than private, so other code in the same module can reach it
 * through this repository; the other DAOs stay private.
 */
@Singleton
class TransactionRepository @Inject constructor(
    private val database: AppDatabase,
    internal val transactionDao: TransactionDao,
    private val productDao: ProductDao,
    private val stockMovementDao: StockMovementDao,
    private val recipeDao: RecipeDao,
    private val rawMaterialDao: RawMaterialDao,
    private val rawMaterialMovementDao: RawMaterialMovementDao,
    private val syncRepository: SyncRepository,
    private val notificationHelper: EvtarenNotificationHelper
) {
    /**
     * Returns the id the database generated for the new transaction. Every write before the remote
     * status push shares one Room transaction, so an exception from any DAO call rolls back the
     * transaction row, its items, stock, recipe and customer changes together.
     */
    suspend fun checkout(
        transaction: Transaction,
        items: List<TransactionItem>
    ): Long {
        // The block's last expression, id, becomes transId once the database transaction commits.
        val transId = database.withTransaction {
            val id = transactionDao.insertTransaction(transaction)
            // Items can only be linked after the parent row exists, because their transactionId
            // comes from the id that insertTransaction returns.
            val itemsWithTransId = items.map { it.copy(transactionId = id) }
            transactionDao.insertTransactionItems(itemsWithTransId)

            // A PRE_ORDER stores its items but moves no stock; fulfillPreOrder deducts it later.
            if (transaction.transactionType != "PRE_ORDER") {
                items.forEach { item ->
                    val variant = productDao.getProductVariantById(item.variantId)
                    // An item whose variant is no longer found is skipped entirely: no stock
                    // change, no movement and no recipe deduction.
                    if (variant != null) {
                        val parent = productDao.getProductById(variant.productId)
                        // An item counts as a service if its parent product has isService set, or
                        // if the name check says it is a workshop service; a missing parent falls
                        // through to the name check.
                        var serviceProduct = parent?.isService == true
                        if (!serviceProduct) {
                            serviceProduct = isWorkshopServiceItem(item.productName, null)
                        }
                        if (!serviceProduct) {
                            // For example, stock 10 with quantity 3 stores 7; nothing stops the
                            // result from dropping below zero.
                            val newStock = variant.stock - item.quantity
                            productDao.updateProductVariant(variant.copy(stock = newStock))

                            stockMovementDao.insertStockMovement(
                                StockMovement(
                                    variantId = item.variantId,
                                    type = "SALE",
                                    quantity = item.quantity,
                                    reason = "Penjualan (Transaksi #$id)",
                                    referenceId = id,
                                    timestamp = System.currentTimeMillis()
                                )
                            )
                        }

                        // DEDUCT RAW MATERIALS FOR RECIPES
                        val recipes = recipeDao.getRecipesForVariant(item.variantId).firstOrNull()
                        // Recipe deduction sits outside the service check, so a service item with
                        // a recipe still uses up raw materials. firstOrNull takes only the first
                        // value the Flow emits.
                        recipes?.forEach { recipeWithMat ->
                            val rawMat = recipeWithMat.rawMaterial
                            // Usage scales with the quantity sold: 2 units per item and 3 items
                            // sold gives a requiredQty of 6.
                            val requiredQty = recipeWithMat.recipeItem.quantityRequired * item.quantity

                            // Update Raw Material Stock
                            rawMaterialDao.updateRawMaterial(rawMat.copy(stock = rawMat.stock - requiredQty))

                            // Log Usage Movement
                            rawMaterialMovementDao.insertMovement(
                                RawMaterialMovement(
                                    rawMaterialId = rawMat.id,
                                    type = "USAGE",
                                    quantity = requiredQty,
                                    reason = "Pemakaian untuk ${item.quantity}x (Transaksi #$id)",
                                    referenceId = id,
                                    timestamp = System.currentTimeMillis()
                                )
                            )
                        }
                    }
                }
            }
            
            // Handle Customer Update if applicable
            if (transaction.customerId != null) {
                val customerDao = database.customerDao()
                val customer = customerDao.getCustomerById(transaction.customerId)
                if (customer != null) {
                    // Only an unpaid or partly paid sale adds debt. For example, with a total of
                    // 100000 and a payment of 40000 on a non-PAID status, the debt rises by 60000.
                    // A PAID sale adds 0, whatever was paid.
                    val debt = if (transaction.status != "PAID") (transaction.totalAmount - transaction.paymentAmount) else 0.0
                    // totalSpent grows by paymentAmount, not totalAmount, and the visit count
                    // rises by one for each checkout.
                    val updatedCustomer = customer.copy(
                        totalDebt = customer.totalDebt + debt,
                        totalSpent = customer.totalSpent + transaction.paymentAmount,
                        transactionCount = customer.transactionCount + 1,
                        lastVisit = transaction.timestamp
                    )
                    customerDao.updateCustomer(updatedCustomer)
                }
            }
            id
        }

        // Kirim status PAID ke pesanan online jika transaksi ini terkait dengan pesanan online
        if (!transaction.onlineReferenceCode.isNullOrBlank() && transaction.status == "PAID") {
            // Runs after the local commit. A failed push is swallowed, so the sale stays recorded
            // and the id is still returned.
            try {
                // The earlier isNullOrBlank check ensures onlineReferenceCode is non-null here.
                syncRepository.updateOnlineOrderStatus(transaction.onlineReferenceCode!!, "PAID")
            } catch (e: Exception) {
                // abaikan kegagalan sinkronisasi
            }
        }

        return transId
    }

    fun getAllTransactions(): Flow<List<Transaction>> = transactionDao.getAllTransactions()

    fun getPreOrders(): Flow<List<Transaction>> = transactionDao.getPreOrders()

    /**
     * Repeats checkout's stock and recipe deduction for the stored items of an existing pre-order,
     * then writes the given transaction exactly as passed. The caller must therefore set its new
     * status. Customer totals are not changed here.
     */
    suspend fun fulfillPreOrder(transaction: Transaction) {
        database.withTransaction {
            // Fetch items for this transaction
            val items = transactionDao.getItemsForTransaction(transaction.id)
            
            // Deduct stock now
            items.forEach { item ->
                val variant = productDao.getProductVariantById(item.variantId)
                if (variant != null) {
                    val parent = productDao.getProductById(variant.productId)
                    var serviceProduct = parent?.isService == true
                    if (!serviceProduct) {
                        serviceProduct = isWorkshopServiceItem(item.productName, null)
                    }
                    if (!serviceProduct) {
                        val newStock = variant.stock - item.quantity
                        productDao.updateProductVariant(variant.copy(stock = newStock))
                        stockMovementDao.insertStockMovement(
                            StockMovement(
                                variantId = item.variantId,
                                type = "SALE",
                                quantity = item.quantity,
                                reason = "Pemenuhan Pre-Order (Transaksi #${transaction.id})",
                                referenceId = transaction.id,
                                timestamp = System.currentTimeMillis()
                            )
                        )
                    }

                    // DEDUCT RAW MATERIALS FOR RECIPES
                    val recipes = recipeDao.getRecipesForVariant(item.variantId).firstOrNull()
                    recipes?.forEach { recipeWithMat ->
                        val rawMat = recipeWithMat.rawMaterial
                        val requiredQty = recipeWithMat.recipeItem.quantityRequired * item.quantity

                        // Update Raw Material Stock
                        rawMaterialDao.updateRawMaterial(rawMat.copy(stock = rawMat.stock - requiredQty))

                        // Log Usage Movement
                        rawMaterialMovementDao.insertMovement(
                            RawMaterialMovement(
                                rawMaterialId = rawMat.id,
                                type = "USAGE",
                                quantity = requiredQty,
                                reason = "Pemenuhan Pre-Order untuk ${item.quantity}x (Transaksi #${transaction.id})",
                                referenceId = transaction.id,
                                timestamp = System.currentTimeMillis()
                            )
                        )
                    }
                }
            }
            
            // Update transaction status
            transactionDao.updateTransaction(transaction)

            if (transaction.customerId != null) {
                val customerDao = database.customerDao()
                val customer = customerDao.getCustomerById(transaction.customerId)
                if (customer != null) {
                    transactionDao.getAllTransactions()
                }
            }
        }
    }

    suspend fun updateTransaction(transaction: Transaction) {
        transactionDao.updateTransaction(transaction)
    }

    suspend fun getItemsForTransaction(transactionId: Long) = transactionDao.getItemsForTransaction(transactionId)

    fun getDailySales(since: Long): Flow<List<DailySales>> = transactionDao.getDailySales(since)

    fun getTopProducts(since: Long): Flow<List<TopProduct>> = transactionDao.getTopProducts(since)

    fun getPendingOnlineOrders(): Flow<List<Transaction>> = transactionDao.getPendingOnlineOrders()

    /**
     * Returns the new local id when an order is inserted. Returns null when the order number
     * already exists; in that case at most its statuses are updated.
     */
    suspend fun importOnlineOrder(dto: OnlineOrderDto): Long? {
        // Pesanan dianggap dari staff (Kasir/Pelayan) jika kode referensinya diawali "STAFF-".
        // Nama pelanggan tidak dipakai untuk menentukan status staff.
        val isStaff = dto.referenceCode?.startsWith("STAFF-") == true

        // Determine initial status: ACCEPTED for staff, otherwise the incoming status or PENDING if blank
        val incomingStatus = if (isStaff) {
            "ACCEPTED"
        } else {
            // A null or blank incoming status becomes PENDING. Staff orders are always ACCEPTED.
            dto.status?.takeIf { it.isNotBlank() } ?: "PENDING"
        }

        // 1. Check if this order is already recorded
        val existingTransaction = transactionDao.getTransactionByOnlineRef(dto.orderNumber)
        // The existence lookup runs outside the database transaction. For an order already stored,
        // only its two status fields are synced; its items and amounts are left unchanged.
        if (existingTransaction != null) {
            // Sync the local statuses with the incoming order when they differ.
            // Staff-submitted orders are kept ACCEPTED.
            val newOnlineStatus = if (isStaff) {
                "ACCEPTED"
            } else if (dto.status.isBlank()) {
                // A blank remote status keeps the locally stored online status rather than wiping
                // it.
                existingTransaction.onlineOrderStatus
            } else {
                dto.status
            }
            // Only PAID or COMPLETED from the server moves the local status to PAID. Any other
            // remote status keeps the local status, so a paid order never reverts.
            val newTxnStatus = if (dto.status == "PAID" || dto.status == "COMPLETED") "PAID" else existingTransaction.status
            // The row is written only when one of the two statuses actually changes.
            if (existingTransaction.onlineOrderStatus != newOnlineStatus || existingTransaction.status != newTxnStatus) {
                transactionDao.updateTransaction(
                    existingTransaction.copy(
                        onlineOrderStatus = newOnlineStatus,
                        status = newTxnStatus
                    )
                )
            }
            // Null lets fetchAndSyncOnlineOrders leave this order out of its insert count and skip
            // its notification.
            return null
        }

        // 2. Perform insertion within a database transaction.
        return database.withTransaction {
            // OnlineOrderImporter is built with the resolved status and staff flag and then
            // invoked. The id it returns is this method's result, and its writes commit or roll
            // back together.
            OnlineOrderImporter(dto, incomingStatus, isStaff, this@TransactionRepository)()
        }
    }

    /**
     * Returns how many orders were newly inserted. It returns 0 for a blank slug, a failed fetch,
     * or a fetch with nothing new.
     */
    suspend fun fetchAndSyncOnlineOrders(storeSlug: String): Int {
        if (storeSlug.isBlank()) return 0
        val onlineOrdersResult = syncRepository.fetchPendingOnlineOrders(storeSlug)
        if (onlineOrdersResult.isSuccess) {
            val onlineOrders = onlineOrdersResult.getOrThrow()
            // The last-sync time is recorded as soon as the fetch succeeds, before any order is
            // imported.
            SyncStatusTracker.updateLastSyncTime()
            var insertCount = 0
            onlineOrders.forEach { dto ->
                val id = importOnlineOrder(dto)
                if (id != null) {
                    insertCount++
                    // Trigger notification only for recent orders (last 15 minutes)
                    val now = System.currentTimeMillis()
                    // 15 × 60 × 1000 = 900000 ms; the L suffix keeps the arithmetic in Long.
                    val fifteenMinutesMillis = 15 * 60 * 1000L
                    // A createdAt of 0 or less never triggers a notification. An order created 10
                    // minutes ago (600000 ms ≤ 900000) does. One created 20 minutes ago is
                    // imported silently.
                    if (dto.createdAt > 0 && (now - dto.createdAt <= fifteenMinutesMillis)) {
                        notificationHelper.showOrderNotification(
                            orderNumber = dto.orderNumber,
                            tableNumber = dto.tableNumber ?: "Tamu Meja",
                            customerName = dto.customerName ?: "",
                            totalAmount = dto.totalAmount,
                            itemCount = dto.items.size
                        )
                    }
                }
            }
            return insertCount
        }
        return 0
    }

    /**
     * Fails without touching anything when no shift is open. Otherwise it ties the order to the
     * active shift's id and marks it ACCEPTED. An exception from the remote call reaches the
     * caller after the local row is already updated.
     */
    suspend fun acceptOnlineOrder(transaction: Transaction): Result<Unit> {
        val activeShift = database.shiftDao().getActiveShiftSync()
            ?: return Result.failure(IllegalStateException("Shift belum dibuka! Harap buka shift terlebih dahulu sebelum menerima pesanan."))

        // Update local database status
        transactionDao.updateTransaction(
            transaction.copy(
                shiftId = activeShift.id,
                onlineOrderStatus = "ACCEPTED"
            )
        )

        // Update online order status
        val refCode = transaction.onlineReferenceCode ?: "QR-${transaction.id}"
        // With no stored reference code, the remote order is addressed as QR- followed by the
        // local transaction id.
        syncRepository.updateOnlineOrderStatus(refCode, "ACCEPTED")
        return Result.success(Unit)
    }

    /**
     * Unlike acceptance, rejection needs no open shift and leaves shiftId unchanged.
     */
    suspend fun rejectOnlineOrder(transaction: Transaction) {
        // Update local database status
        transactionDao.updateTransaction(
            transaction.copy(
                onlineOrderStatus = "REJECTED"
            )
        )

        // Update online order status
        val refCode = transaction.onlineReferenceCode ?: "QR-${transaction.id}"
        syncRepository.updateOnlineOrderStatus(refCode, "REJECTED")
    }

    /**
     * Moves an online order into an existing open transaction. It copies the items, adds the
     * amounts and links the two, all in one database transaction, and only then reports ACCEPTED
     * remotely. No stock is deducted here.
     */
    suspend fun mergeOnlineOrderToActiveTransaction(
        onlineTx: Transaction,
        targetTx: Transaction
    ) {
        database.withTransaction {
            // 1. Fetch items of onlineTx and copy them to targetTx
            val itemsToCopy = transactionDao.getItemsForTransaction(onlineTx.id)
            // Setting id to 0L stops the copies from reusing the source rows' keys. The online
            // order's own items remain attached to it.
            val copiedItems = itemsToCopy.map { it.copy(id = 0L, transactionId = targetTx.id) }
            transactionDao.insertTransactionItems(copiedItems)

            // 2. Update targetTx subtotal and totalAmount
            val updatedTargetTx = targetTx.copy(
                subTotal = targetTx.subTotal + onlineTx.subTotal,
                totalAmount = targetTx.totalAmount + onlineTx.totalAmount
            )
            // Only subTotal and totalAmount are added. For example, 50000 + 20000 gives 70000;
            // other amount fields on targetTx are untouched.
            transactionDao.updateTransaction(updatedTargetTx)

            // 3. Mark onlineTx as accepted and set parentTransactionId
            val updatedOnlineTx = onlineTx.copy(
                onlineOrderStatus = "ACCEPTED",
                parentTransactionId = targetTx.id
            )
            // parentTransactionId records which transaction absorbed this order.
            transactionDao.updateTransaction(updatedOnlineTx)
        }

        // 4. Update online order status to ACCEPTED
        val refCode = onlineTx.onlineReferenceCode ?: "QR-${onlineTx.id}"
        syncRepository.updateOnlineOrderStatus(refCode, "ACCEPTED")
    }

    fun getTransactionsByVehiclePlate(plate: String): Flow<List<Transaction>> =
        transactionDao.getTransactionsByVehiclePlate(plate)

    /**
     * Runs one item query per matching transaction, in the order the DAO returns them, and pairs
     * each transaction with its items.
     */
    suspend fun getVehicleServiceHistory(plate: String): List<Pair<Transaction, List<TransactionItem>>> {
        val transactions = transactionDao.getTransactionsByVehiclePlateSync(plate)
        return transactions.map { transaction ->
            val items = transactionDao.getItemsForTransaction(transaction.id)
            transaction to items
        }
    }

    suspend fun clearAllTransactions() {
        // Items are deleted before their transactions, inside one database transaction, so either
        // both tables are emptied or neither is.
        database.withTransaction {
            transactionDao.deleteAllTransactionItems()
            transactionDao.deleteAllTransactions()
        }
    }
}
