/*
 * Seeds a consignment and drives its settlement from tab 41. The consignment is one product, a
 * "Konsinyasi" purchase of 10 units at 5000 each, and an OUT movement of 6 units sold. The report
 * is expected to show what the consignor is owed, 6 × 5000 = 30000. Settling from the batch detail
 * then has three checked effects: the purchase status becomes "Selesai", the variant's stock ends
 * at exactly 0, and a single expense of 30000 is recorded under the consignor's name. Only the
 * status is polled. The stock and expense are read once afterwards, so they must be written no
 * later than the status.
 */
package com.evtaren.our.ui.product

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.data.repository.ExpenseRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PurchaseRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J22: the consignment report (tab 41) shows what a consignor is owed, and settling pays it and returns the rest. */
@Config(qualifiers = "w420dp-h1600dp")
class ConsignmentTest : AppTest() {
    @Test
    fun theReportShowsTheSoldPartAndSettlingPaysItAndReturnsTheRest() {
        val products = singleton<ProductRepository>()
        val purchases = singleton<PurchaseRepository>()
        runBlocking {
            val id = products.insertProductAndGetVariantId(Product(name = "Keripik Bu Tini"), 8000.0, 0.0, 0.0)
            purchases.recordPurchase(
                Purchase(supplierName = "Bu Tini", totalAmount = 50000.0, type = "Konsinyasi", status = "Submit PO"),
                listOf(PurchaseItem(variantId = id, quantity = 10.0, purchasePrice = 5000.0))
            )
            // Six of the ten consigned units leave as sold, which is what the amount owed is
            // computed from.
            products.addStockMovement(id, "OUT", 6.0, "Terjual")
        }

        launchAt(41)
        waitForText("Laporan")
        compose.onNodeWithText("Laporan").performClick()
        waitForText("Daftar Pemasukan: Bu Tini")
        // 6 sold × 5000 purchase price = 30000, shown without a thousands separator on this
        // screen.
        waitForText("Rp 30000")
        compose.onNodeWithText("Lihat Batch #1").performClick()
        waitForText("Rincian Batch Staging")
        compose.onNodeWithText("Catat ke Arus Kas").performClick()

        waitFor { runBlocking { purchases.allPurchases.first() }.single().status == "Selesai" }
        // After settling, none of the consigned stock remains on the variant.
        assertEquals(0.0, runBlocking { products.allProductsWithVariants.first() }.single().variants.single().stock, 0.0)
        val expense = runBlocking { singleton<ExpenseRepository>().getAllExpenses().first() }.single()
        // Pairing title and amount gives one assertion that shows both values on failure.
        assertEquals("Bayar Konsinyasi - Bu Tini" to 30000.0, expense.title to expense.amount)
    }
}
