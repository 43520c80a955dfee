/*
 * Checks the DAOs of the database that DatabaseModule builds, on a plain Application without Hilt.
 * Each test writes rows through one or more DAOs and reads them back. The tests cover ids returned
 * by consecutive inserts, finding the open shift before and after it is closed, recipe items read
 * together with their raw material, and the daily sales, top products and cash totals over a
 * single sale.
 */
package com.evtaren.our.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RecipeItem
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Room database as the app builds it (DatabaseModule), through its hand-written DAO implementations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDaoTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own handle from
     * DatabaseModule.
     */
    private val db = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())

    @Test
    fun twoNewProductsWithVariantsInARowGetTheirOwnIds() = runBlocking {
        val dao = db.productDao()
        val first = dao.insertProduct(Product(name = "Kopi"))
        val second = dao.insertProduct(Product(name = "Teh"))
        // The returned ids become the variants' productId, so equal ids would mix the two
        // products' variants.
        assertNotEquals(first, second)
        dao.insertProductVariant(ProductVariant(productId = first, name = "Panas", price = 10000.0))
        dao.insertProductVariant(ProductVariant(productId = second, name = "Es", price = 8000.0))
        // Each product finds only its own variant by id: Panas under Kopi and Es under Teh.
        assertEquals(listOf("Panas"), dao.getProductWithVariantsById(first)!!.variants.map { it.name })
        assertEquals(listOf("Es"), dao.getProductWithVariantsById(second)!!.variants.map { it.name })
    }

    @Test
    fun theOpenShiftIsFoundUntilItIsClosed() = runBlocking {
        val dao = db.shiftDao()
        val id = dao.insertShift(Shift(userId = 1, startingCash = 100000.0))
        // A shift inserted without an end time is returned as the active shift.
        assertEquals(id, dao.getActiveShiftSync()!!.id)
        // The shift is closed by updating a copy that carries an end time and the actual ending
        // cash.
        dao.updateShift(dao.getActiveShiftSync()!!.copy(endTime = System.currentTimeMillis(), actualEndingCash = 150000.0))
        assertNull(dao.getActiveShiftSync())
        // Once the shift is closed, the Flow lookup returns null as well as the direct one.
        assertNull(dao.getActiveShift().first())
    }

    @Test
    fun recipeItemsAreReadWithTheirRawMaterial() = runBlocking {
        val productId = db.productDao().insertProduct(Product(name = "Latte"))
        val variantId = db.productDao().insertProductVariant(ProductVariant(productId = productId, name = "Reguler", price = 20000.0))
        val milk = db.rawMaterialDao().insertRawMaterial(RawMaterial(name = "Susu", unit = "ml", stock = 1000.0))
        db.recipeDao().insertRecipeItem(RecipeItem(variantId = variantId, rawMaterialId = milk, quantityRequired = 150.0))
        // first() takes the list the Flow currently emits; single() requires exactly one recipe
        // item for the variant.
        val recipe = db.recipeDao().getRecipesForVariant(variantId).first().single()
        assertEquals("Susu", recipe.rawMaterial.name)
        assertEquals(150.0, recipe.recipeItem.quantityRequired, 0.0)
    }

    @Test
    fun aSaleWithItemsIsReadBackByTheReportQueries() = runBlocking {
        val productId = db.productDao().insertProduct(Product(name = "Roti"))
        val variantId = db.productDao().insertProductVariant(ProductVariant(productId = productId, name = "Coklat", price = 12000.0))
        val txDao = db.transactionDao()
        // The figures are consistent: 3 × 12000 = 36000, and 50000 paid gives 14000 change.
        val txId = txDao.insertTransaction(Transaction(totalAmount = 36000.0, paymentAmount = 50000.0, changeAmount = 14000.0))
        txDao.insertTransactionItems(listOf(TransactionItem(transactionId = txId, variantId = variantId, productName = "Roti", quantity = 3.0, priceAtTransaction = 12000.0)))

        // One minute before now, so the sale inserted just above falls inside the window.
        val startOfDay = System.currentTimeMillis() - 60_000
        // Exactly one daily row, and its total is the sale's 36000.
        assertEquals(36000.0, txDao.getDailySales(startOfDay).first().single().total, 0.0)
        val top = txDao.getTopProducts(startOfDay).first().single()
        assertEquals("Roti", top.productName)
        // The top product's quantity is the item's 3.
        assertEquals(3, top.totalQty)
        // The cash total since the start of the window is the sale's 36000; this query returns a
        // nullable value.
        assertEquals(36000.0, txDao.getCashSalesSince(startOfDay)!!, 0.0)
    }
}
