/*
 * Covers debt ("Hutang") payments. Every test builds a retail store with one Gula variant at 18000
 * and one customer. The first test shows the debt method refused without a customer, then a debt
 * sale stored as unpaid, then a payment on the debt list lowering the balance. The other two, one
 * on the phone layout and one on a tablet layout, clear the customer after choosing debt. They
 * expect payment to be refused and no sale to be stored.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.CustomerRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J11 a debt (Hutang) sale needs a customer and adds to their debt; a payment lowers it. */
class DebtSaleTest : CashierTest() {
    /**
     * Reads the customer's stored total debt; `!!` fails the test if the customer is missing.
     */
    private fun debt(id: Long) = runBlocking { singleton<CustomerRepository>().getCustomerById(id)!!.totalDebt }

    /** A retail store selling Gula, with Bu Sri as a customer; gives her id. */
    private fun retailStoreSellingGulaToBuSri(): Long {
        store(BusinessType.RETAIL)
        product("Gula", variant("1kg", 18000.0, 10.0))
        // The returned id is what the stored sale and the debt reads are checked against.
        return runBlocking { singleton<CustomerRepository>().insertCustomer(Customer(name = "Bu Sri")) }
    }

    @Test
    fun aDebtSaleNeedsACustomerAndAPaymentLowersTheirDebt() {
        val sri = retailStoreSellingGulaToBuSri()
        val screen = launchAt(1)

        shows("Gula")
        tap("+")
        tap("Lihat Pesanan")
        // Without a customer the debt method is refused and cash stays selected.
        scrollListTo("Hutang"); tap("Hutang")
        // With no customer chosen, the toast asks for a customer to be picked before a debt is
        // recorded.
        assertEquals("Pilih Pelanggan dulu untuk mencatat kasbon!", ShadowToast.getTextOfLatestToast())
        // The cash-and-change section is still there to scroll to, so cash remained the chosen
        // method.
        scrollListTo("Kalkulasi Uang Tunai & Kembalian")
        scrollListTo("Pilih Pelanggan"); tap("Pilih Pelanggan")
        tap("Bu Sri")
        scrollListTo("Hutang"); tap("Hutang")
        tap(compose.onNodeWithText("TOTAL", substring = true))

        shows("Pesanan Disimpan (Belum Dibayar)")
        val sale = sales().single()
        // The sale is kept as unpaid debt tied to the chosen customer.
        assertEquals(Triple("Hutang", "UNPAID", sri), Triple(sale.paymentMethod, sale.status, sale.customerId))
        // One Gula at 18000 becomes the whole debt.
        waitFor(WAIT) { debt(sri) == 18000.0 }

        // The kasbon list takes a payment, which lowers the debt.
        openTab(screen, 15)
        shows("Bu Sri")
        tap("Bayar")
        compose.onNodeWithText("Jumlah bayar (Rp)").performTextInput("5000")
        // The dialog filter picks the confirm button, not the list row's "Bayar".
        tap(compose.onNode(hasText("Bayar") and hasAnyAncestor(isDialog())))
        // 18000 owed minus the 5000 paid leaves 13000.
        waitFor(WAIT) { debt(sri) == 13000.0 }
    }

    @Test
    fun aCustomerClearedAfterChoosingDebtStopsThePayment() {
        retailStoreSellingGulaToBuSri()
        launchAt(1)

        shows("Gula")
        tap("+")
        tap("Lihat Pesanan")
        scrollListTo("Pilih Pelanggan"); tap("Pilih Pelanggan")
        tap("Bu Sri")
        scrollListTo("Hutang"); tap("Hutang")
        // "Hapus" clears the customer after debt was already selected. That is the order this test
        // needs.
        scrollListTo("Hapus"); tap("Hapus")
        tap(compose.onNodeWithText("TOTAL", substring = true))
        assertEquals("Pilih Pelanggan dulu untuk mencatat kasbon!", ShadowToast.getTextOfLatestToast())
        // No transaction may be stored when the payment is refused.
        assertEquals(emptyList<Any>(), sales())
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun onTheTabletACustomerClearedAfterChoosingDebtStopsThePayment() {
        retailStoreSellingGulaToBuSri()
        launchAt(1)

        shows("Gula")
        tap("+")
        // The second tap on "Bu Sri" comes after debt is chosen. It is the step the test relies on
        // to leave no customer.
        tap("Bu Sri"); tap("Hutang"); tap("Bu Sri")
        tap("Bayar")
        assertEquals("Pilih Pelanggan dulu untuk mencatat kasbon!", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), sales())
    }
}
