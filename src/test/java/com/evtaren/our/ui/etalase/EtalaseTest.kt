/*
 * Covers the online storefront screen in tab 46, with a StandardTestDispatcher passed to AppTest.
 * It seeds one product marked for online display, with a variant, and one product without that
 * flag. It also fakes a bonded Bluetooth receipt printer whose output a daemon thread collects.
 * After the slug and WhatsApp number are changed, the requests recorded in stubs are read to check
 * the product and store sync payloads, and the stored slug is checked. Last, the printed bytes
 * must hold the store link and the KATALOG ONLINE heading.
 */
package com.evtaren.our.ui.etalase

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.os.Parcel
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.di.DatabaseModule
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast

/** J40 online storefront (tab 46): a new slug and WhatsApp number are saved, the products uploaded under it, and the store QR printed. */
@Config(qualifiers = "w411dp-h2000dp")
@OptIn(ExperimentalCoroutinesApi::class)
class EtalaseTest : AppTest(StandardTestDispatcher()) {
    /**
     * Returns the newest recorded request whose action field equals the given one. It reads the
     * list while holding the monitor of stubs.
     */
    private fun lastSent(action: String): JSONObject? = synchronized(stubs) { stubs.received.lastOrNull { it.optString("action") == action } }

    @Test
    fun savingTheStorefrontUploadsTheProductsUnderTheNewSlug() {
        val dao = DatabaseModule.provideAppDatabase(app).productDao()
        runBlocking {
            // Only Kopi Susu is marked showOnline and given a variant, priced 18000 with stock 7.
            val id = dao.insertProduct(Product(name = "Kopi Susu", showOnline = true))
            dao.insertProductVariant(ProductVariant(productId = id, name = "Reguler", price = 18000.0, stock = 7.0))
            // Stok Gudang is inserted with neither showOnline nor a variant.
            dao.insertProduct(Product(name = "Stok Gudang"))
        }
        // A bonded receipt printer (major class imaging) keeps what it is sent.
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        val parcel = Parcel.obtain().apply { writeInt(BluetoothClass.Device.Major.IMAGING); setDataPosition(0) }
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        val printed = ByteArrayOutputStream()
        // Copies whatever the printer receives into printed until the sink reports end of stream.
        // As a daemon, the thread does not keep the JVM alive if the stream never ends. Each write
        // holds printed's lock, which the checks below also take.
        thread(isDaemon = true) { val buf = ByteArray(256); while (true) { val n = sink.read(buf); if (n < 0) break; synchronized(printed) { printed.write(buf, 0, n) } } }
        launchAt(46)
        waitForText("Katalog & Toko Online")
        compose.onNodeWithText("Pengaturan Web").performClick()
        compose.onNodeWithText("Ubah").performClick()
        // The slug field is found by its current text, warung-manajemen, together with accepting
        // text input, so its value can be replaced.
        compose.onNode(hasSetTextAction() and hasText("warung-manajemen")).performTextReplacement("kopi-senja")
        compose.onNodeWithText("Nomor WhatsApp").performTextInput("62812")
        compose.onNodeWithText("Simpan Pengaturan Toko").performClick()

        // The toast carries the synced count and the link made from shop.example and the new slug.
        waitFor { ShadowToast.getTextOfLatestToast() == "Berhasil menyinkronkan 1 menu/produk ke shop.example/kopi-senja" }
        val products = lastSent("sync_products")!!
        assertEquals("kopi-senja", products.getString("store_slug"))
        val sent = products.getJSONArray("products").getJSONObject(0)
        // Products are read by index from the sent array, and the first of them carries the
        // variant price of 18000.
        assertEquals(listOf("Kopi Susu", "Stok Gudang"), (0 until 2).map { products.getJSONArray("products").getJSONObject(it).getString("name") })
        assertEquals(18000.0, sent.getJSONArray("variants").getJSONObject(0).getDouble("price"), 0.0)
        // The store sync is waited for on its own, since it may be recorded after the product
        // sync.
        waitFor { lastSent("sync_store")?.optString("wa_phone") == "62812" }
        assertEquals("kopi-senja", lastSent("sync_store")!!.getString("store_slug"))
        assertEquals("kopi-senja", runBlocking { app.settingsRepository.storeSlug.first() })

        // The store's QR card goes to the receipt printer with the new link.
        compose.onNodeWithText("Barcode & Link").performClick()
        compose.onNodeWithText("Cetak Barcode Toko").performScrollTo().performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "✅ Berhasil mencetak Barcode Katalog Online ke printer struk!" }
        // The bytes are decoded one-to-one as ISO_8859_1 under printed's lock, so the buffer is
        // not read in the middle of a write.
        assertTrue(synchronized(printed) { String(printed.toByteArray(), Charsets.ISO_8859_1) }.contains("shop.example/kopi-senja"))
        assertTrue(synchronized(printed) { String(printed.toByteArray(), Charsets.ISO_8859_1) }.contains("KATALOG ONLINE"))
    }
}
