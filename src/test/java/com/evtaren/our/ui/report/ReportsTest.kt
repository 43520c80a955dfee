/*
 * Seeds one day of data directly through the DAOs and the checkout repository, then reads each
 * report on tab 3 by its displayed text. The seed is one Kopi Susu variant at 20000 with a 150 ml
 * milk recipe, and three checkouts: 2 cups QRIS paid, 1 Cash paid and 1 Cash unpaid. It adds two
 * expenses from today (10000 Listrik and 5000 Air) and one from three days ago. Worked numbers:
 * paid revenue is 60000, capital is 3 × 8000 = 24000, expenses are 15000, so profit is 60000 −
 * 24000 − 15000 = 21000. The screen switches to cafe mode mid-test, and that business type, not a
 * relaunch, is what brings up the raw material report.
 */
package com.evtaren.our.ui.report

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RecipeItem
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.RawMaterialRepository
import com.evtaren.our.di.DatabaseModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** J28 reports of a period (profit and loss, expenses by category, payment methods, sales by product) and J30 raw material usage with its waste loss. */
@Config(qualifiers = "w411dp-h2000dp")
class ReportsTest : AppTest() {
    @Test
    fun todaysReportsCountOnlyPaidSalesAndTodaysExpenses() {
        val db = DatabaseModule.provideAppDatabase(app)
        runBlocking {
            val productId = db.productDao().insertProduct(Product(name = "Kopi Susu"))
            // The variant's starting stock, from which each sale deducts.
            val variantId = db.productDao().insertProductVariant(ProductVariant(productId = productId, name = "Reguler", price = 20000.0, stock = 10.0))
            val milk = db.rawMaterialDao().insertRawMaterial(RawMaterial(name = "Susu Segar", stock = 1000.0, unit = "ml"))
            // Each cup sold draws 150 of the milk's ml through this recipe line.
            db.recipeDao().insertRecipeItem(RecipeItem(variantId = variantId, rawMaterialId = milk, quantityRequired = 150.0))
            db.expenseDao().insertExpense(Expense(title = "Token", amount = 10000.0, category = "Listrik"))
            db.expenseDao().insertExpense(Expense(title = "Galon", amount = 5000.0, category = "Air"))
            // Three days back (86_400_000 ms per day), so this 99000 falls outside today and out
            // of every total below.
            db.expenseDao().insertExpense(Expense(title = "Token lama", amount = 99000.0, category = "Listrik", timestamp = System.currentTimeMillis() - 3 * 86_400_000L))
            // Each triple is quantity, method and status. The UNPAID bill's 20000 must appear in
            // none of the figures.
            for ((qty, method, status) in listOf(Triple(2.0, "QRIS", "PAID"), Triple(1.0, "Cash", "PAID"), Triple(1.0, "Cash", "UNPAID"))) {
                app.transactionRepository.checkout(
                    Transaction(totalAmount = 20000.0 * qty, paymentMethod = method, status = status),
                    listOf(TransactionItem(transactionId = 0, variantId = variantId, productName = "Kopi Susu", quantity = qty, priceAtTransaction = 20000.0, capitalPriceAtTransaction = 8000.0))
                )
            }
        }
        launchAt(3)
        waitForText("LAPORAN RETAIL")

        // Paid sales 60.000, their capital 24.000 and today's expenses 15.000 leave 21.000.
        compose.onNodeWithText("Ringkasan Laba Rugi").performClick()
        waitForText("Estimasi Laba Bersih")
        waitForText("Rp 21.000")
        // The capital line: three paid cups × 8000.
        waitForText("-Rp 24.000")
        waitForText("Pendapatan Bersih")
        waitForText("Rp 60.000")
        // Only today's 10000 + 5000.
        waitForText("-Rp 15.000")
        compose.onNodeWithContentDescription("Kembali").performClick()

        compose.onNodeWithText("Pengeluaran Operasional").performClick()
        waitForText("Total Pengeluaran")
        waitForText("Rp 15.000")
        // Listrik's share: 10000 / 15000 = 0.6667, shown as 66.7%.
        waitForText("66.7%")
        waitForText("Air")
        compose.onNodeWithContentDescription("Kembali").performClick()

        compose.onNodeWithText("Rekap Metode Pembayaran").performClick()
        // Only the two PAID checkouts count. The unpaid one is excluded.
        waitForText("2 Transaksi Terverifikasi")
        waitForText("QRIS")
        // QRIS: 2 cups × 20000.
        waitForText("Rp 40.000")
        waitForText("CASH")
        // Cash: the one paid cup. The unpaid Cash bill adds nothing.
        waitForText("Rp 20.000")
        compose.onNodeWithContentDescription("Kembali").performClick()

        // A newer, smaller sale comes first from the database; the report still ranks the bigger seller first.
        runBlocking {
            val roti = db.productDao().insertProduct(Product(name = "Roti Bakar"))
            val rotiVariant = db.productDao().insertProductVariant(ProductVariant(productId = roti, name = "Reguler", price = 5000.0, stock = 10.0))
            // Paid Roti sales total 5000, well below Kopi Susu's 60000.
            app.transactionRepository.checkout(Transaction(totalAmount = 5000.0, paymentMethod = "Cash", status = "PAID"),
                listOf(TransactionItem(transactionId = 0, variantId = rotiVariant, productName = "Roti Bakar", quantity = 1.0, priceAtTransaction = 5000.0)))
        }
        compose.onNodeWithText("Performa Penjualan & Produk").performClick()
        waitForText("Roti Bakar")
        // Reads the top edge of the first node with that text. [0] is used because a name may
        // match more than one node.
        val top = { name: String -> compose.onAllNodesWithText(name)[0].fetchSemanticsNode().boundsInRoot.top }
        // A smaller top means higher on screen, so Kopi Susu is ranked above Roti Bakar.
        assertTrue(top("Kopi Susu") < top("Roti Bakar"))
        // Yesterday had no sales: the empty state.
        compose.onNodeWithText("Hari Ini").performClick()
        // The first tap opens the period choice and the second selects yesterday.
        compose.onNodeWithText("Kemarin").performClick()
        waitForText("Tidak ada data Penjualan Per Produk untuk periode Kemarin.")
        compose.onNodeWithContentDescription("Kembali").performClick()

        // Cost of 200 per gram, used to value wasted sugar.
        val sugar = runBlocking { db.rawMaterialDao().insertRawMaterial(RawMaterial(name = "Gula Aren", stock = 500.0, unit = "g", costPrice = 200.0)) }
        // Takes 50 g out with reason "Tumpah", which the raw material report counts as waste.
        runBlocking { singleton<RawMaterialRepository>().reduceStock(sugar, 50.0, "Tumpah") }
        // Each sale drew 150 ml of milk per cup through the recipe.
        runBlocking { PreferenceManager(app).setBusinessType(BusinessType.CAFE) }
        waitForText("LAPORAN CAFE")
        compose.onNodeWithText("Pemakaian Bahan Baku").performClick()
        waitForText("Susu Segar")
        // Transaction #1 is the first checkout, the 2-cup QRIS sale.
        waitForText("Pemakaian untuk 2.0x (Transaksi #1)")
        // 2 cups × 150 ml = 300 ml taken from the milk.
        waitForText("-300.0 ml")
        // 50 g of sugar at Rp 200 wasted: a loss of Rp 10.000 on its card and in the hero.
        waitForText("Kerugian: Rp 10.000")
        waitForText("Nilai bahan rusak/basi pada periode ini")
    }
}
