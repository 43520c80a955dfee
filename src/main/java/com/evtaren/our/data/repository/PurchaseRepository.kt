/*
 * Records, deletes and settles supplier purchases in Room, keeping product variant stock, purchase
 * prices and expenses in step with them. Each write method runs inside database.withTransaction,
 * so if any DAO call throws, every insert and update from that call is rolled back. Recording adds
 * item quantities to stock, deleting removes them again, and settling a consignment lowers stock
 * and may add one expense.
 */
package com.evtaren.our.data.repository

import androidx.room.withTransaction

import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.dao.PriceRecord
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.PurchaseDao
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class PurchaseRepository @Inject constructor(
    private val database: AppDatabase,
    private val purchaseDao: PurchaseDao,
    private val productDao: ProductDao,
    private val expenseDao: ExpenseDao
) {
    /**
     * Both flows are taken from the DAO once, when the singleton is built, so all collectors share
     * these same Flow instances.
     */
    val allPurchases: Flow<List<Purchase>> = purchaseDao.getAllPurchases()
    val priceRecords: Flow<List<PriceRecord>> = purchaseDao.getPriceRecords()

    /**
     * Returns the id the DAO assigns to the new purchase, and any purchaseId already set on the
     * items is replaced by that id.
     */
    suspend fun recordPurchase(purchase: Purchase, items: List<PurchaseItem>): Long {
        return database.withTransaction {
            // Smart Price Update & Stock Increase
            val purchaseId = purchaseDao.insertPurchase(purchase)
            
            val itemsWithId = items.map { it.copy(purchaseId = purchaseId) }
            purchaseDao.insertPurchaseItems(itemsWithId)

            // The loop goes over the original items, whose variantId matches the stored copies. An
            // item whose variant is missing is still stored but changes no stock or price.
            items.forEach { item ->
                val variant = productDao.getProductVariantById(item.variantId)
                if (variant != null) {
                    // 1. Tambah Stok
                    val newStock = variant.stock + item.quantity
                    
                    // 2. Update harga beli variant dengan harga beli terakhir
                    val updatedVariant = variant.copy(
                        stock = newStock,
                        capitalPrice = item.purchasePrice
                    )
                    productDao.updateProductVariant(updatedVariant)
                }
            }
            
            purchaseId
        }
    }

    suspend fun getItemsForPurchase(purchaseId: Long): List<PurchaseItem> {
        return purchaseDao.getItemsForPurchase(purchaseId)
    }

    suspend fun deletePurchase(purchaseId: Long) {
        database.withTransaction {
            // The items are read before their rows are deleted below, because reversing the stock
            // needs their quantities.
            val items = purchaseDao.getItemsForPurchase(purchaseId)
            items.forEach { item ->
                val variant = productDao.getProductVariantById(item.variantId)
                // Stock is clamped at zero: with stock 3 and an item quantity of 5, the variant
                // ends at 0, not -2.
                if (variant != null) {
                    // Kurangi stok karena PO dihapus
                    val newStock = (variant.stock - item.quantity).coerceAtLeast(0.0)
                    productDao.updateProductVariant(variant.copy(stock = newStock))
                }
            }
            // Hapus item terlebih dahulu
            purchaseDao.deletePurchaseItemsByPurchaseId(purchaseId)
            // Hapus PO
            purchaseDao.getPurchaseById(purchaseId)?.let { purchaseDao.deletePurchase(it) }
        }
    }

    suspend fun settleConsignment(purchase: Purchase, items: List<PurchaseItem>) {
        database.withTransaction {
            var totalPaymentDue = 0.0
            
            items.forEach { item ->
                val variant = productDao.getProductVariantById(item.variantId)
                if (variant != null) {
                    // Stock drops by at most its current level. For example, quantity 10 with
                    // stock 4 gives soldQty 4 and a new stock of 0, and returnQty 6 adds 6 times
                    // the purchase price to the amount due.
                    val soldQty = item.quantity.coerceAtMost(variant.stock)
                    val returnQty = item.quantity - soldQty
                    
                    // 1. Kurangi stok sebesar sisa stok yang masih tercatat (maksimal jumlah item)
                    if (soldQty > 0) {
                        val updatedVariant = variant.copy(stock = variant.stock - soldQty)
                        productDao.updateProductVariant(updatedVariant)
                    }
                    
                    // 2. Hitung pembayaran untuk jumlah yang tidak lagi ada di stok
                    totalPaymentDue += (returnQty * item.purchasePrice)
                }
            }
            
            // Update status Purchase jadi Selesai
            purchaseDao.updatePurchaseStatus(purchase.id, "Selesai")
            
            // The status is set to Selesai even when nothing is due, but an expense is written
            // only for a positive total.
            if (totalPaymentDue > 0) {
                // Catat pengeluaran pelunasan ke tabel expense
                val expense = Expense(
                    title = "Bayar Konsinyasi - ${purchase.supplierName}",
                    amount = totalPaymentDue,
                    category = "Pembayaran Konsinyasi",
                    notes = "Pelunasan PO #${purchase.id}"
                )
                expenseDao.insertExpense(expense)
            }
        }
    }
}
