/*
 * Runs the transaction history flow from start to end against a seeded database and a shadowed
 * Bluetooth printer. Two bills are checked out before launch: an unpaid one and a fully paid one.
 * The UI then reprints the paid receipt, and the bytes the app writes to the printer socket are
 * collected on a background thread and checked for the item name. After that the unpaid bill is
 * settled through the pending tab and confirmed twice: in the repository as PAID, and on the
 * completed tab. The steps depend on their order: the reprint must finish and its message clear
 * before the pending tab is used.
 */
package com.evtaren.our.ui.history

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.os.Parcel
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.SettingsRepository
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/** J17: transaction history from the dashboard: open bills and completed ones; reprint; pay an open bill, which moves to the completed tab. */
class HistoryTest : AppTest() {
    @Test
    fun aCompletedSaleIsReprintedAndAnOpenBillIsPaid() {
        activateAndSetUp()
        runBlocking {
            // The printer reader below only returns once the stream ends, so this setting has to
            // be on before anything is printed.
            app.settingsRepository.updateBooleanSetting(SettingsRepository.AUTO_CUT, true)
            val v = singleton<ProductRepository>().insertProductAndGetVariantId(Product(name = "Roti"), 25000.0, 9000.0, 20.0)
            // The checkout order fixes the ids. This unpaid bill becomes #1 and the paid sale
            // becomes #2, and the later "#1"/"#2" lookups and the id == 1L check rely on that.
            val open = Transaction(totalAmount = 25000.0, status = "UNPAID")
            app.transactionRepository.checkout(open, listOf(TransactionItem(transactionId = 0, variantId = v, productName = "Roti Bakar", quantity = 1.0, priceAtTransaction = 25000.0)))
            // The payment equals the total, so this sale needs nothing further and belongs on the
            // completed tab.
            val paid = Transaction(totalAmount = 30000.0, paymentAmount = 30000.0)
            app.transactionRepository.checkout(paid, listOf(TransactionItem(transactionId = 0, variantId = v, productName = "Roti Keju", quantity = 1.0, priceAtTransaction = 30000.0)))
            app.userSessionManager.login(1L, "OWNER", "admin")
        }
        // A bonded Bluetooth printer; with auto-cut each receipt ends by closing the connection.
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // Writes the IMAGING major class and rewinds to position 0, so that createFromParcel reads
        // back the int just written.
        val parcel = Parcel.obtain().apply { writeInt(BluetoothClass.Device.Major.IMAGING); setDataPosition(0) }
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        // This is the only bonded device, so the app has exactly one candidate printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var printed = ByteArray(0)
        // readBytes blocks until the sink reaches end of stream, so it runs off the test thread
        // while the UI is driven.
        val reader = thread { printed = sink.readBytes() }

        launch()
        waitForText("Semua Fitur")
        scrollListTo("Transaksi Terakhir")
        compose.onNodeWithText("Semua").performClick()
        waitForText("Roti Bakar")                      // the open bill, on the first tab
        compose.onNodeWithText("Riwayat Selesai").performClick()
        // The unpaid bill must not be listed among completed ones before it is paid.
        compose.onAllNodesWithText("#1").assertCountEquals(0)   // the open bill is not yet completed
        compose.onNodeWithText("#2").performClick()
        waitForText("Cetak Ulang Struk")
        compose.onNodeWithText("Cetak Ulang Struk").performScrollTo().performClick()
        waitForText("Berhasil mencetak struk")
        // Waits at most 5 s. If the stream never closes, printed stays empty and the next
        // assertion fails instead of hanging.
        reader.join(5000)
        // ISO-8859-1 maps every byte to one char, so control bytes in the receipt cannot break
        // decoding of the plain item name.
        assertTrue(String(printed, Charsets.ISO_8859_1).contains("Roti Keju"))

        // Waits up to 10 s for the success message to leave the screen before moving on to the
        // pending tab.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Berhasil mencetak struk").fetchSemanticsNodes().isEmpty() } // the snackbar

        compose.onNodeWithText("Tertunda").performClick()
        compose.onNodeWithText("Bayar").performScrollTo().performClick()
        compose.onNodeWithText("Simpan Pembayaran").performClick()
        waitForText("Tagihan #1 lunas")
        // single throws unless exactly one stored transaction has id 1.
        val stored = runBlocking { app.transactionRepository.getAllTransactions().first() }.single { it.id == 1L }
        assertEquals("PAID", stored.status)
        // The recorded payment is the bill's full 25000, compared exactly with a delta of 0.
        assertEquals(25000.0, stored.paymentAmount, 0.0)
        compose.onNodeWithText("Riwayat Selesai").performClick()
        scrollListTo("#1")                             // it moved to completed
    }
}
