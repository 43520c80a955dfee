package com.evtaren.our.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.repository.OnlineOrderItemDto
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.util.EvtarenNotificationHelper
import com.evtaren.stubs.StandInServers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cloud sync API through SyncRepository and TransactionRepository, against its stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudSyncTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(context)
    private val sync = SyncRepository(context, db.productDao())

    @Test
    fun productsSyncedToTheCloudComeBackAndAreImported() = runBlocking {
        val dao = db.productDao()
        val id = dao.insertProduct(Product(name = "Kopi Susu", showOnline = true))
        dao.insertProductVariant(ProductVariant(productId = id, name = "Reguler", price = 18000.0, stock = 7.0))
        assertTrue(sync.syncProducts("toko-a", dao.getAllProductsWithVariantsList(), emptyList()).isSuccess)

        // Deleting the local product makes the import below recreate it from the cloud copy alone.
        dao.deleteProduct(dao.getProductById(id)!!)
        val cloud = sync.fetchProductsFromCloud("toko-a").getOrThrow()
        // The import returns the number of products it wrote: one here.
        assertEquals(1, sync.importCloudProductsToLocal(cloud))

        val imported = dao.getAllProductsWithVariantsList().single()
        assertEquals("Kopi Susu", imported.product.name)
        assertEquals(18000.0, imported.variants.single().price, 0.0)
    }

    @Test
    fun aPulledProductKeepsItsOnlineChoiceAndTakesHasVariantsFromItsVariantCount() = runBlocking {
        val dao = db.productDao()
        val online = dao.insertProduct(Product(name = "Kopi Susu", showOnline = true))
        dao.insertProductVariant(ProductVariant(productId = online, name = "Reguler", price = 18000.0, stock = 7.0))
        val twoSizes = dao.insertProduct(Product(name = "Es Teh"))
        dao.insertProductVariant(ProductVariant(productId = twoSizes, name = "Kecil", price = 4000.0, stock = 9.0))
        dao.insertProductVariant(ProductVariant(productId = twoSizes, name = "Besar", price = 6000.0, stock = 9.0))
        // Es Teh is inserted without setting hasVariants; the import below must derive it from its
        // two variants.
        sync.syncProducts("toko-b", dao.getAllProductsWithVariantsList(), emptyList()).getOrThrow()

        dao.deleteProduct(dao.getProductById(twoSizes)!!)
        // The count is 2, so it covers Kopi Susu, which still existed locally, as well as the
        // deleted Es Teh.
        assertEquals(2, sync.importCloudProductsToLocal(sync.fetchProductsFromCloud("toko-b").getOrThrow()))
        // Kopi Susu was published with showOnline set, and the import keeps it.
        assertTrue(dao.getProductById(online)!!.showOnline)
        // Es Teh has two variants, Kecil and Besar, so the imported row has hasVariants set.
        assertTrue(dao.getProductById(twoSizes)!!.hasVariants)
    }

    @Test
    fun aPendingOnlineOrderIsImportedAsATransactionWithItsItems() = runBlocking {
        // One line item: 2 × 5000.
        val item = OnlineOrderItemDto(productId = 1, variantId = 2, productName = "Teh", variantName = "Es", quantity = 2.0, price = 5000.0)
        sync.sendStaffOrder("toko-a", "Meja 3", "Sari", "budi", listOf(item)).getOrThrow()
        val transactions = TransactionRepository(
            db, db.transactionDao(), db.productDao(), db.stockMovementDao(), db.recipeDao(), db.rawMaterialDao(),
            db.rawMaterialMovementDao(), sync, EvtarenNotificationHelper(context)
        )

        // Returns the number of orders it imported: one.
        assertEquals(1, transactions.fetchAndSyncOnlineOrders("toko-a"))
        // An order that a staff device sent is taken as already accepted.
        val order = db.transactionDao().getAllTransactions().first().single()
        assertEquals("ACCEPTED", order.onlineOrderStatus)
        val items = db.transactionDao().getItemsForTransaction(order.id)
        // The item name joins productName and variantName with " - ", so "Teh" and "Es" give "Teh
        // - Es".
        assertEquals("Teh - Es", items.single().productName)
        assertEquals(2.0, items.single().quantity, 0.0)
        // A second poll finds the same order and imports nothing new.
        assertEquals(0, transactions.fetchAndSyncOnlineOrders("toko-a"))
    }

    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { StandInServers.start() }
    }
}
