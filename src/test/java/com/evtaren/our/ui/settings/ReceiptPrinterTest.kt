/*
 * Bonds a Robolectric Bluetooth printer, drains its socket output on a background thread and seeds
 * a discounted sale. The test then edits the receipt layout in the preview, selects the printer
 * and makes a test print. Bytes from the socket are read as ISO-8859-1 text and searched for known
 * lines. A second socket catches a reprint from the history, which must show the saved footer and
 * leave out the discount line.
 */
package com.evtaren.our.ui.settings

import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.SettingsRepository
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast

/** J33 receipt layout, its preview (tab 28) and the next printed receipt; J34 printer selection and test print. */
@Config(qualifiers = "w411dp-h2600dp")
@OptIn(ExperimentalCoroutinesApi::class)
class ReceiptPrinterTest : AppTest(StandardTestDispatcher()) {
    /**
     * A getter, so every read goes through the current app instead of a value captured at
     * construction.
     */
    private val settings get() = app.settingsRepository

    @Test
    fun receiptLayoutShowsInThePreviewAndATestPageReachesTheChosenPrinter() {
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(printer).setName("RPP02N")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        // The sink is taken before the screen connects. readBytes blocks until the stream ends, so
        // it runs on its own thread.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var printed = ByteArray(0)
        val reader = thread { printed = sink.readBytes() }

        runBlocking {
            settings.updateBooleanSetting(SettingsRepository.AUTO_CUT, true)
            // A 30.000 item with a 5.000 discount gives a total of 25.000. The discount is the
            // "-5.000" line the preview must show and later drop.
            app.transactionRepository.checkout(Transaction(totalAmount = 25000.0, discountTotal = 5000.0, paymentAmount = 25000.0),
                listOf(TransactionItem(transactionId = 0, variantId = 0, productName = "Roti Keju", quantity = 1.0, priceAtTransaction = 30000.0)))
        }
        launchAt(28)
        waitForText("Preview Tampilan Struk")
        compose.onNodeWithText("80mm").performClick()
        waitForText("Kertas 80mm")
        // Switching the discount off takes its line out of the preview.
        waitForText("-5.000")
        compose.onNodeWithText("Rincian Diskon").performClick()
        waitFor { compose.onAllNodesWithText("-5.000").fetchSemanticsNodes().isEmpty() }
        // Matching on both the set-text action and the current text edits the footer field, not
        // the preview's printed copy.
        compose.onNode(hasSetTextAction() and hasText("Terima Kasih atas Kunjungan Anda!")).performTextReplacement("Sampai jumpa lagi")
        compose.onNodeWithText("Simpan Footer").performClick()
        // Exactly one non-editable node with the new footer means the preview now shows it, with
        // the text field excluded.
        waitFor { compose.onAllNodes(hasText("Sampai jumpa lagi") and !hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        assertEquals("Sampai jumpa lagi", runBlocking { settings.footerText.first() })
        assertEquals("80mm", runBlocking { settings.paperSize.first() })
        assertFalse(runBlocking { settings.isPrintDiscount.first() })

        compose.onNodeWithText("Belum ada printer dipilih", substring = true).performClick()
        waitForText("RPP02N")
        compose.onNodeWithText("RPP02N").performClick()
        waitFor { runBlocking { settings.printerMacAddress.first() } == "00:11:22:33:44:55" }
        waitFor { compose.onAllNodes(hasText("Tes Cetak") and isEnabled()).fetchSemanticsNodes().isNotEmpty() } // the screen has read the choice
        compose.onNodeWithText("Tes Cetak").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Tes cetak terkirim ke printer" }
        // If the socket has not closed within 5 s, printed is still empty and the assertion below
        // fails with the captured text.
        reader.join(5000)
        // ISO-8859-1 maps each byte to one char, so printer control bytes cannot break the
        // decoding.
        val text = String(printed, Charsets.ISO_8859_1)
        assertTrue(text, text.contains("TEST PRINT EVTAREN") && text.contains("Printer: RPP02N"))

        // The next receipt printed, a discounted sale reprinted from the history, has the new footer and no discount line.
        ShadowBluetoothDevice.reset() // the test page closed its socket; the next connection gets a fresh one
        val receiptSink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var receipt = ByteArray(0)
        val receiptReader = thread { receipt = receiptSink.readBytes() }
        compose.onNodeWithContentDescription("Kembali").performClick()
        // A second back button, found by its own content description, leads on to the home screen.
        compose.onNodeWithContentDescription("Quay lại").performClick()
        waitForText("Semua Fitur")
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        (0 until lists.fetchSemanticsNodes().size).forEach { runCatching { lists[it].performScrollToNode(hasText("Transaksi Terakhir")) } }
        compose.onNodeWithText("Semua").performClick()
        compose.onNodeWithText("Riwayat Selesai").performClick()
        // #1 is the only sale, the discounted one seeded at the start.
        compose.onNodeWithText("#1").performClick()
        waitForText("Cetak Ulang Struk")
        compose.onNodeWithText("Cetak Ulang Struk").performScrollTo().performClick()
        waitForText("Berhasil mencetak struk")
        receiptReader.join(5000)
        val printedReceipt = String(receipt, Charsets.ISO_8859_1)
        // The sale still has a discountTotal of 5000, so no "Diskon" text shows that the saved
        // switch reaches the printed receipt.
        assertTrue(printedReceipt, printedReceipt.contains("Roti Keju") && printedReceipt.contains("Sampai jumpa lagi") && !printedReceipt.contains("Diskon"))
    }
}
