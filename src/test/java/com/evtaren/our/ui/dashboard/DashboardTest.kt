/*
 * Seeds an FNB store with two products, one raw material and two checkouts, then checks the
 * dashboard figures and the theme toggle. Both sales are of Es Kopi Susu, so today's sales, the
 * count and the top product all come from that one variant. Croissant, with stock 3, is the
 * low-stock product. When the business type changes to CAFE while the screen is open, the
 * low-stock count grows to include the raw material. The h3000dp qualifier gives a tall window for
 * the dashboard's sections.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.RawMaterialRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/** J5: two sales give today's total and count, top products, recent transactions and low stock; the theme toggle; a cafe's low stock. */
@Config(qualifiers = "w411dp-h3000dp")
class DashboardTest : AppTest() {
    /**
     * Reads the stored theme name once; each toggle click switches it between Gelap and Terang.
     */
    private fun storedTheme() = runBlocking { app.settingsRepository.appTheme.first() }

    @Test
    fun todaysSaleAndALowStockItemShowAndTheThemeToggleIsStored() {
        activateAndSetUp()
        runBlocking {
            PreferenceManager(app).setBusinessType(BusinessType.FNB)
            val products = singleton<ProductRepository>()
            // The returned variant id is what both checkouts' items refer to.
            val kopi = products.insertProductAndGetVariantId(Product(name = "Es Kopi Susu"), 18000.0, 8000.0, 40.0)
            products.insertProductAndGetVariantId(Product(name = "Croissant"), 22000.0, 10000.0, 3.0)
            singleton<RawMaterialRepository>().insertRawMaterial(RawMaterial(name = "Susu UHT", stock = 2.0, unit = "liter"))
            // 36000 + 18000 = 54000 is today's sales and two checkouts make the count. The 2 + 1
            // units sold give the top product's 3 terjual.
            app.transactionRepository.checkout(
                Transaction(totalAmount = 36000.0, paymentAmount = 50000.0, changeAmount = 14000.0),
                listOf(TransactionItem(transactionId = 0, variantId = kopi, productName = "Es Kopi Susu", quantity = 2.0, priceAtTransaction = 18000.0))
            )
            app.transactionRepository.checkout(
                Transaction(totalAmount = 18000.0, paymentAmount = 20000.0, changeAmount = 2000.0),
                listOf(TransactionItem(transactionId = 0, variantId = kopi, productName = "Es Kopi Susu", quantity = 1.0, priceAtTransaction = 18000.0))
            )
            app.userSessionManager.login(1L, "OWNER", "admin")
        }
        launch()

        waitForText("Penjualan")
        // Matching on a sibling label ties each figure to its own card, since a bare 2 or Rp
        // 54.000 could appear elsewhere.
        compose.onNode(hasText("Rp 54.000") and hasAnySibling(hasText("Penjualan"))).assertExists() // today's sales
        compose.onNode(hasText("2") and hasAnySibling(hasText("Transaksi"))).assertExists()       // today's count
        waitForText("3 terjual")          // top products
        compose.onNode(hasText("3 terjual") and hasAnySibling(hasText("Es Kopi Susu", substring = true))).assertExists()
        waitForText("Cash · PAID")        // recent transactions
        // Croissant is listed with its seeded stock of 3.0.
        waitForText("Stok 3.0")           // low stock: Croissant
        waitForText("1 menipis")          // raw materials do not count outside a cafe
        compose.onNodeWithContentDescription("Tema").performClick()
        waitFor { storedTheme() == "Gelap" }
        compose.onNodeWithContentDescription("Tema").performClick()
        waitFor { storedTheme() == "Terang" }

        // The type changes while the dashboard is showing. The count updating shows that the
        // screen follows the stored preference.
        runBlocking { PreferenceManager(app).setBusinessType(BusinessType.CAFE) }
        waitForText("2 menipis")          // a cafe's low stock holds its raw materials too
    }
}
