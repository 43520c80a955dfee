package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.data.model.BusinessType
import org.junit.Assert.assertEquals
import org.junit.Test

/** J10 an open bill saved from checkout, then paid from the active bills; cash below the total is refused. */
class OpenBillTest : CashierTest() {
    @Test
    fun aSavedBillIsPaidLaterFromTheActiveBills() {
        store(BusinessType.RETAIL)
        val (roti) = product("Roti", variant("Default", 15000.0, 10.0))
        launchAt(1)

        waitForText("Roti")
        tap("+")
        tap("Lihat Pesanan")
        tap("Cetak Struk & Simpan Workflow")
        waitForText("Pesanan Disimpan (Belum Dibayar)")
        val bill = sales().single()
        assertEquals("UNPAID" to "Simpan", bill.status to bill.paymentMethod)
        assertEquals(9.0, stock(roti), 0.0)

        tap("Lihat Bill Aktif")
        waitForText("Bill #${bill.id}")
        tap("Bill #${bill.id}")
        val cash = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        cash.performTextInput("10000")
        waitForText("Kurang Bayar:")
        compose.onNodeWithText("LUNASKAN BAYAR", substring = true).assertIsNotEnabled()
        cash.performTextReplacement("20000")
        waitForText("Kembali:")
        tap(compose.onNodeWithText("LUNASKAN BAYAR", substring = true))

        waitForText("Pembayaran Berhasil")
        val paid = sales().single()
        assertEquals("PAID", paid.status)
        assertEquals(5000.0, paid.changeAmount, 0.0)
    }
}
