/*
 * Checks that a receipt printed through PrintService reaches a bonded Bluetooth printer as bytes
 * under Robolectric. The test registers a fake printer and starts a reader thread on the shadow
 * socket's output sink before printing, so the pipe is drained while bytes are written. It then
 * prints one sale with auto-cut and waits for the reader. Last, it decodes the captured bytes and
 * looks for the upper-cased store name, the item name and the formatted total.
 */
package com.evtaren.our.service

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import java.util.UUID
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

/** A receipt printed through PrintService reaches a bonded Bluetooth printer as ESC/POS bytes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrintServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aPrintedReceiptCarriesTheStoreNameAndTheTotal() {
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // The Bluetooth class is built from a parcel that holds only the major class IMAGING, and
        // setDataPosition(0) rewinds it so createFromParcel reads that int back.
        val parcel = Parcel.obtain().apply { writeInt(BluetoothClass.Device.Major.IMAGING); setDataPosition(0) }
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        // The shadow hands out one socket; its pipe holds about 1 KB, so it is drained while printing.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var printed = ByteArray(0)
        // The reader has to start before printReceipt runs. readBytes blocks until the stream
        // ends, and printed is read only after join.
        val reader = thread { printed = sink.readBytes() }

        // Here 45000 subtotal minus 5000 discount gives the 40000 total, which is checked below as
        // Rp 40.000. Paying 50000 leaves 10000 change, and the item's 3 × 15000 makes up the
        // subtotal.
        val sale = Transaction(id = 17, subTotal = 45000.0, discountTotal = 5000.0, totalAmount = 40000.0, paymentAmount = 50000.0, changeAmount = 10000.0)
        val items = listOf(TransactionItem(transactionId = 17, variantId = 1, productName = "Kopi Susu", quantity = 3.0, priceAtTransaction = 15000.0))
        // With auto-cut the printer is disconnected afterwards, which ends the reader's stream.
        assertTrue(PrintService(context).printReceipt(sale, items, storeName = "Kedai Senja", autoCut = true))
        // join waits at most 5 s, so a stream that never closes leaves printed empty and the
        // assertions fail instead of hanging.
        reader.join(5000)

        // ISO_8859_1 maps each byte to exactly one char, so ESC/POS control bytes cannot break the
        // decoding of the ASCII text around them.
        val text = String(printed, Charsets.ISO_8859_1)
        // The store name was passed as Kedai Senja, so the receipt must print it upper-cased.
        assertTrue(text, text.contains("KEDAI SENJA"))
        assertTrue(text, text.contains("Kopi Susu"))
        assertTrue(text, text.contains("Rp 40.000"))
    }
}
