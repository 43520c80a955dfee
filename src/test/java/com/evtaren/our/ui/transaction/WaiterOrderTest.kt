/*
 * Runs a second PosNetworkManager inside the test as the main cashier, on a free loopback port
 * with its own in-memory Room database. The app's settings are pointed at that server as a waiter
 * device. A Robolectric Bluetooth device serves as the kitchen printer, and a background thread
 * collects every byte written to it. The waiter prints the kitchen ticket, whose bytes are
 * checked, and then sends the order. Afterwards both the server's database and the waiter's own
 * are read back. The server is stopped in finally, so it does not stay bound after a failed
 * assertion.
 */
package com.evtaren.our.ui.transaction

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.os.Parcel
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import java.net.ServerSocket
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast

/**
 * J14: on a waiter device the order is printed as a kitchen ticket and, once saved, sent over the
 * LAN to the main cashier, whose own PosNetworkManager server (with its own database) runs on loopback.
 */
class WaiterOrderTest : AppTest() {
    @Test
    fun aWaitersOrderIsPrintedForTheKitchenAndReachesTheServersDatabase() {
        // A separate database keeps what the server receives apart from the waiter app's own
        // records, so each side can be checked on its own.
        val serverDb = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val server = PosNetworkManager(app, serverDb, serverDb.transactionDao(), serverDb.productDao(), app.settingsRepository, EvtarenNotificationHelper(app))
        // Binding port 0 lets the system choose a free port; the socket is closed at once and that
        // number goes to both SERVER_PORT and startServer.
        val port = ServerSocket(0).use { it.localPort }
        runBlocking {
            singleton<PreferenceManager>().setBusinessType(BusinessType.CAFE)
            app.settingsRepository.updatePairingPin("246810")
            app.settingsRepository.updateIntSetting(SettingsRepository.SERVER_PORT, port)
            app.settingsRepository.saveDeviceConfig("CLIENT_WAITER", "Rina", "127.0.0.1", isLocalSync = true, isCloudSync = false)
            app.settingsRepository.updateStringSetting(SettingsRepository.STORE_SLUG, "")
            app.settingsRepository.updateBooleanSetting(SettingsRepository.AUTO_CUT, true)
            singleton<ProductRepository>().insertProductAndGetVariantId(Product(name = "Nasi Goreng"), 25000.0, 12000.0, 10.0)
        }
        server.startServer(port)
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        // BluetoothClass is rebuilt from a parcel holding only its class value; setDataPosition(0)
        // rewinds so createFromParcel reads that int from the start. The imaging major class is
        // what selectFirstPaired checks when it picks a printer.
        val parcel = Parcel.obtain().apply { writeInt(BluetoothClass.Device.Major.IMAGING); setDataPosition(0) }
        shadowOf(printer).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var printed = ByteArray(0)
        // readBytes returns only at the end of the stream, so it runs on its own thread while the
        // screen is driven; printed stays empty until it returns.
        val reader = thread { printed = sink.readBytes() }
        try {
            launchAt(1, role = "WAITER")
            waitForText("Nasi Goreng")
            compose.onNodeWithText("Nasi Goreng").performClick()
            compose.onNodeWithText("Lihat Pesanan").performClick()
            compose.onNodeWithText("Contoh: Kak Dimas atau Pager 05").performScrollTo().performTextInput("Meja 7")

            compose.onNodeWithText("Print Dapur").performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Tiket Dapur / Barista tercetak!" }
            // join waits at most 5 seconds; if the read is still open by then, printed is empty
            // and the assertion fails with the ticket text as its message.
            reader.join(5000)
            // ISO-8859-1 maps each byte to one character, so the ESC/POS control bytes around the
            // text cannot break decoding; the typed "Meja 7" is expected back in capitals.
            val ticket = String(printed, Charsets.ISO_8859_1)
            assertTrue(ticket, ticket.contains("MEJA / PAGER: MEJA 7") && ticket.contains("1x Nasi Goreng"))

            compose.onNodeWithText("Acc Tagihan").performClick()
            // The server's table is polled until a row appears, because the order reaches it over
            // the socket some time after the click.
            waitFor { runBlocking { serverDb.transactionDao().getAllTransactions().first() }.isNotEmpty() }
            val received = runBlocking { serverDb.transactionDao().getAllTransactions().first() }.single()
            assertEquals("Meja 7", received.tableNumber)
            assertEquals("UNPAID", received.status)
            // 1 × 25000 for the one Nasi Goreng ordered.
            assertEquals(25000.0, received.totalAmount, 0.0)
            val item = runBlocking { serverDb.transactionDao().getItemsForTransaction(received.id) }.single()
            assertEquals("Nasi Goreng", item.productName)
            assertEquals(1.0, item.quantity, 0.0)
            // The waiter keeps the bill too, and is told it went over the local network.
            assertEquals("Meja 7", runBlocking { app.transactionRepository.getAllTransactions().first() }.single().tableNumber)
            waitFor { ShadowToast.getTextOfLatestToast()?.contains("terkirim via WiFi Lokal") == true }
        } finally {
            server.stopServer()
        }
    }
}
