/*
 * Runs two cafe sales through the cashier screen, each on a shop set up by
 * cafeSellingNasiGorengAt, then reads the stored sale back through sales() to see which table it
 * kept. One test picks the table before ordering. The other pays with no table chosen and picks
 * one from the dialog that payment opens. In that test an unpaid bill already holds a table whose
 * name begins with the free table's name.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.data.repository.SettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J12 a cafe sale at a table chosen from the table matrix keeps its table. */
class TableSaleTest : CashierTest() {
    /** A cafe with table management on, these [tables], and Nasi Goreng on the menu. */
    private fun cafeSellingNasiGorengAt(vararg tables: CafeTableInfo) {
        store(BusinessType.CAFE)
        runBlocking {
            // Written before any screen is launched, since each test calls launchAt only after
            // this helper returns.
            app.settingsRepository.updateBooleanSetting(SettingsRepository.TABLE_MANAGEMENT_ENABLED, true)
            app.settingsRepository.saveTableList(tables.toList())
        }
        product("Nasi Goreng", variant("Default", 25000.0, 10.0))
    }

    @Test
    fun aSaleAtATableKeepsTheTable() {
        cafeSellingNasiGorengAt(CafeTableInfo(2, "Meja 2", 2), CafeTableInfo(3, "Meja 3", 4))
        launchAt(1)

        shows("Nasi Goreng")
        tap("Meja")
        tap("Meja 3")
        tap("+")
        tap("Pesanan Meja Meja 3")
        scrollListTo("QRIS"); tap("QRIS")
        tap(compose.onNodeWithText("TOTAL", substring = true))

        shows("Meja / Atas Nama")
        val sale = sales().single()
        // One Triple assertion checks table, order type and status together; the chosen table is
        // stored by its name, not a number.
        assertEquals(Triple("Meja 3", "Dine In", "PAID"), Triple(sale.tableNumber, sale.orderType, sale.status))
    }

    @Test
    fun aBusyTableLeavesTheTableWhoseNameBeginsItFree() {
        cafeSellingNasiGorengAt(CafeTableInfo(1, "Meja 1", 2), CafeTableInfo(10, "Meja 10", 4))
        runBlocking {
            // A saved, unpaid bill with no items and a 9000 total makes Meja 10 the busy table;
            // "Meja 1" is a prefix of its name, which is the case under test.
            app.transactionRepository.checkout(Transaction(totalAmount = 9000.0, status = "UNPAID", paymentMethod = "Simpan", orderType = "Dine In", tableNumber = "Meja 10"), emptyList())
        }
        launchAt(1)

        shows("Nasi Goreng")
        tap("+")
        tap("Lihat Pesanan")
        scrollListTo("QRIS"); tap("QRIS")
        tap(compose.onNodeWithText("TOTAL", substring = true))
        // Paying with no table asks for one; Meja 10 is taken, Meja 1 is free.
        tap(compose.onNode(hasText("Meja 1") and hasAnyAncestor(isDialog())))

        shows("Meja / Atas Nama")
        // The seeded bill is a second sale, so the new one is picked out by its QRIS payment.
        assertEquals("Meja 1", sales().single { it.paymentMethod == "QRIS" }.tableNumber)
    }
}
