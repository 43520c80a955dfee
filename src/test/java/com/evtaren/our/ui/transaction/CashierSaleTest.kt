/*
 * Runs a cashier sale end to end on a retail store with 10% tax. An item chosen in the variant
 * picker carries a note, and a scanned barcode adds a second item. A quantity is edited, and a
 * cash payment produces change. Before launch, a paired Bluetooth printer is set up whose socket
 * output is collected on a background thread. After payment the test checks the stored sale, its
 * items, the stock, the stock movement and the printed bytes.
 */
package com.evtaren.our.ui.transaction

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.os.Parcel
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/** J7 the cashier's cart and J9 a cash checkout: stored, stock lowered, movement written, receipt shown and printed. */
class CashierSaleTest : CashierTest() {
    /** Pairs a Bluetooth printer and keeps what is written to it. */
    private fun bondedPrinter(): ByteArrayOutputStream {
        // A shadow device lets the test give the printer a device class and read what is written
        // to its socket.
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // The parcel holds only the imaging major class. Rewinding to position 0 lets
        // `createFromParcel` read it back from the start.
        val parcel = Parcel.obtain().apply { writeInt(BluetoothClass.Device.Major.IMAGING); setDataPosition(0) }
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        // Bonding the device puts it among the adapter's paired devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        // The sink receives the bytes written to the shadow socket's output stream.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val printed = ByteArrayOutputStream()
        // Runs as a daemon so it cannot keep the JVM alive after the test. Reads stop when the
        // sink returns a negative count. Writes lock `printed` because the test thread reads it
        // while waiting.
        thread(isDaemon = true) { val buf = ByteArray(256); while (true) { val n = sink.read(buf); if (n < 0) break; synchronized(printed) { printed.write(buf, 0, n) } } }
        return printed
    }

    @Test
    fun aCartOfPickedAndScannedItemsIsPaidInCashWithChange() {
        store(BusinessType.RETAIL, taxRate = 10.0)
        val (roti) = product("Roti", variant("Default", 10000.0, 10.0, barcode = "8991"))
        // The destructuring keeps only the second id, that of the "Es" variant.
        val (_, es) = product("Kopi", variant("Panas", 12000.0, 5.0), variant("Es", 15000.0, 5.0))
        val printed = bondedPrinter()
        launchAt(1)

        // A product with variants opens the variant picker, where a note is kept with the variant.
        shows("Pilih Varian")
        tap("Pilih Varian")
        // Index 1 is the second "+" in the dialog, the "Es" variant. The note asserted on `es`
        // below confirms this.
        tap(compose.onAllNodes(hasText("+") and hasAnyAncestor(isDialog()))[1])
        compose.onNodeWithText("Catatan (opsional)").performTextInput("less sugar")
        tap("Selesai")
        // The scanner stand-in hands on a barcode, which adds its product; the card's + adds one more.
        tap("Scan")
        compose.onNodeWithText("Kode hasil scan").performTextInput("8991")
        tap("Pakai Kode")
        tap("Tutup")
        // The scan added one Roti and this "+" another, so Roti's quantity reads "2" when the cart
        // opens.
        tap("+")
        tap("Lihat Pesanan")

        // Roti's quantity set to 3: 3 × 10000 + 15000 = 45000, tax 10% 4500, total 49500; 50000 gives 500 change.
        tap("2")
        compose.onNodeWithText("Jumlah (Qty)").performTextReplacement("3")
        tap("Simpan Jumlah")
        shows("Rp 49.500")
        // The 50.000 quick amount sets the cash paid to 50000.
        scrollListTo("50.000"); tap("50.000")
        // 50000 paid against 49500 leaves 500 change.
        shows("Rp 500")
        tap(compose.onNodeWithText("TOTAL", substring = true))

        shows("Pembayaran Berhasil")
        // The amount must appear inside the receipt dialog, not only on the screen behind it.
        compose.onAllNodes(hasText("Rp 49.500") and hasAnyAncestor(isDialog()))[0].assertExists()
        val sale = sales().single()
        assertEquals("PAID", sale.status)
        assertEquals(49500.0, sale.totalAmount, 0.0)
        assertEquals(4500.0, sale.taxAmount, 0.0)
        assertEquals(500.0, sale.changeAmount, 0.0)
        val items = runBlocking { app.transactionRepository.getItemsForTransaction(sale.id) }.associateBy { it.variantId }
        assertEquals(3.0, items.getValue(roti).quantity, 0.0)
        assertEquals("less sugar", items.getValue(es).notes)
        // Roti started at 10 and 3 were sold, leaving 7. The Es variant started at 5 and 1 was
        // sold, leaving 4.
        assertEquals(7.0, stock(roti), 0.0)
        assertEquals(4.0, stock(es), 0.0)
        val movement = runBlocking { singleton<ProductRepository>().getStockMovements(roti).first() }.single()
        // Only one movement exists for Roti: a sale of 3.
        assertEquals("SALE" to 3.0, movement.type to movement.quantity)
        // ISO-8859-1 maps each byte to one character, so the amount text is found among any other
        // bytes sent to the printer.
        compose.waitUntil(WAIT) { synchronized(printed) { printed.toString(Charsets.ISO_8859_1).contains("Rp 49.500") } }
    }
}
