/*
 * Walks the customer features across several tabs and extends CashierTest. It seeds Bu Sari with a
 * 50000 debt and a product Gula, saves the loyalty settings and adds Pak Budi. It then pays 20000
 * of Bu Sari's kasbon from tab 15. Last, it sells one Gula to Pak Budi on debt at tab 1 and pays
 * 5000 of that debt from his detail. Each UI step is followed by a read from the repositories or
 * settings, so stored values are checked as well as the screen.
 */
package com.evtaren.our.ui.customer

import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.ui.transaction.CashierTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J25: customers (add, detail), loyalty settings and kasbon payments, from tabs 7 and 15; a new customer's debt from a sale (tab 1) paid in part from the detail. */
class CustomerTest : CashierTest() {
    @Test
    fun customersLoyaltyAndKasbonPaymentsLowerTheDebt() {
        val customers = singleton<CustomerRepository>()
        val sari = runBlocking { customers.insertCustomer(Customer(name = "Bu Sari", totalDebt = 50000.0)) }
        // This local helper rereads the stored customer on every call, so waitFor sees updates.
        // The !! fails the test if the row is gone.
        fun debt() = runBlocking { customers.getCustomerById(sari)!!.totalDebt }
        store(BusinessType.RETAIL)
        // Gula sells at 18000, and one unit of it later becomes Pak Budi's whole debt.
        runBlocking { singleton<ProductRepository>().insertProductWithDefaultVariant(Product(name = "Gula"), 18000.0, 10.0) }

        val activity = launchAt(7)
        waitForText("Bu Sari")
        compose.onNodeWithText("Kasbon Rp 50.000").assertExists()

        compose.onNodeWithText("Pengaturan Poin Loyalti").performClick()
        waitForText("Simpan Pengaturan")
        compose.onNodeWithText("Belanja (Rp) untuk 1 poin").performTextReplacement("20000")
        compose.onNodeWithText("Nilai tukar 1 poin (Rp)").performTextReplacement("500")
        // onNode needs exactly one match, so this is the screen's single toggleable node.
        // Switching it on is what isLoyaltyActive is then polled for.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Simpan Pengaturan").performClick()
        val settings = app.settingsRepository
        // The value is polled because the save may not have finished when the click returns.
        waitFor { runBlocking { settings.isLoyaltyActive.first() } }
        assertEquals(20000.0, runBlocking { settings.loyaltySpendPerPoint.first() }, 0.0)
        assertEquals(500.0, runBlocking { settings.loyaltyRedeemValuePerPoint.first() }, 0.0)

        waitForText("Bu Sari")
        compose.onNodeWithContentDescription("Tambah Pelanggan").performClick()
        compose.onNodeWithText("Nama *").performTextInput("Pak Budi")
        compose.onNodeWithText("No. HP").performTextInput("0812")
        compose.onNodeWithText("Save Customer").performClick()
        // Checked through the repository so that both name and phone are confirmed as saved.
        waitFor { runBlocking { customers.getAllCustomers().first().any { it.name == "Pak Budi" && it.phone == "0812" } } }

        scrollListTo("Pak Budi")
        scrollListTo("Bu Sari")
        compose.onNodeWithText("Bu Sari").performClick()
        waitForText("Sisa Kasbon")
        compose.onNodeWithText("Rp 50.000").assertExists()

        openTab(activity, 15)
        waitForText("Total Kasbon")
        compose.onNodeWithText("Bayar").performClick()
        compose.onNodeWithText("Jumlah bayar (Rp)").performTextInput("20000")
        // Bayar appears both in the list and in the dialog. Keeping only the clickable node under
        // a dialog picks the confirm button. 50000 − 20000 leaves 30000.
        compose.onAllNodesWithText("Bayar").filterToOne(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        waitFor { debt() == 30000.0 }
        waitForText("Kasbon Rp 30.000")

        // Pak Budi buys on debt at the cashier, then pays part of it from his detail.
        openTab(activity, 1)
        shows("Gula")
        tap("+")
        tap("Lihat Pesanan")
        scrollListTo("Kalkulasi Uang Tunai & Kembalian")
        scrollListTo("Pilih Pelanggan"); tap("Pilih Pelanggan")
        tap("Pak Budi (0812)")
        scrollListTo("Hutang"); tap("Hutang")
        // The checkout button's label contains TOTAL along with more text, so substring matching
        // finds it.
        tap(compose.onNodeWithText("TOTAL", substring = true))
        // Choosing Hutang saves the order unpaid, and one Gula adds Rp 18.000 to Pak Budi's debt,
        // as his detail shows next.
        shows("Pesanan Disimpan (Belum Dibayar)")
        openTab(activity, 7)
        scrollListTo("Pak Budi"); tap("Pak Budi")
        shows("Sisa Kasbon"); shows("Rp 18.000")
        tap("Bayar Kasbon")
        compose.onNodeWithText("Jumlah bayar (Rp)").performTextInput("5000")
        tap(compose.onAllNodesWithText("Bayar").filterToOne(hasClickAction() and hasAnyAncestor(isDialog())))
        // 18000 − 5000 = 13000, checked both on screen and in the database.
        shows("Rp 13.000")
        assertEquals(13000.0, runBlocking { customers.getAllCustomers().first() }.single { it.name == "Pak Budi" }.totalDebt, 0.0)
    }
}
