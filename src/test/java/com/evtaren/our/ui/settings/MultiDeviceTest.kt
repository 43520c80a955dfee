/*
 * Runs a real PosNetworkManager server on a free loopback port, backed by its own in-memory Room
 * database, and drives the multi-device screen against it as an extra cashier. A wrong PIN must
 * leave the server IP unsaved, and the right PIN stores it. Two menu syncs then copy the server's
 * product into this device's database, and the second sync replaces its price. The server is
 * stopped in finally, so its socket is closed even when an assertion fails.
 */
package com.evtaren.our.ui.settings

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import java.net.ServerSocket
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J37 multi-device LAN (tab 32): this device becomes an extra cashier, pairs with the main cashier on loopback and takes its menu. */
@Config(qualifiers = "w411dp-h2000dp")
@OptIn(ExperimentalCoroutinesApi::class)
class MultiDeviceTest : AppTest(StandardTestDispatcher()) {
    @Test
    fun aClientDeviceConnectsToTheMainCashierOnlyWithItsPairingPin() {
        val settings = app.settingsRepository
        // Binding port 0 gets a free port from the OS. use closes that socket at once, so
        // startServer can bind the same number.
        val port = ServerSocket(0).use { it.localPort }
        // The main cashier keeps its own menu, apart from this device's database.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        runBlocking {
            val id = db.productDao().insertProduct(Product(name = "Es Teh Manis"))
            db.productDao().insertProductVariant(ProductVariant(productId = id, name = "Default", price = 8000.0, stock = 40.0))
        }
        // The server is given the same settings repository as the screen, so the pairing PIN
        // stored next is the one the entered PIN is checked against.
        val mainCashier = PosNetworkManager(app, db, db.transactionDao(), db.productDao(), settings, EvtarenNotificationHelper(app))
        runBlocking {
            settings.updatePairingPin("246810")
            settings.updateIntSetting(SettingsRepository.SERVER_PORT, port)
        }
        mainCashier.startServer(port)
        try {
            launchAt(32)
            waitForText("Multi-Perangkat & Sinkronisasi")
            compose.onNodeWithText("Kasir Tambahan").performClick()
            waitForText("Hubungkan ke Kasir Utama")
            // The chosen role is stored as soon as it is picked, before any connection is tested.
            assertEquals("CLIENT_CASHIER", runBlocking { settings.deviceRole.first() })

            compose.onNodeWithText("IP Kasir Utama").performTextInput("127.0.0.1")
            // Clearing first keeps performTextInput from appending to whatever the field already
            // holds.
            compose.onNodeWithText("PIN Pairing").performTextClearance()
            compose.onNodeWithText("PIN Pairing").performTextInput("135790")
            compose.onNodeWithText("Tes Koneksi & Simpan").performClick()
            waitForText("PIN tidak cocok dengan Kasir Utama")
            // A refused PIN leaves serverIp unsaved.
            assertEquals("", runBlocking { settings.serverIp.first() })

            compose.onNodeWithText("PIN Pairing").performTextClearance()
            compose.onNodeWithText("PIN Pairing").performTextInput("246810")
            compose.onNodeWithText("Tes Koneksi & Simpan").performClick()
            waitForText("Terhubung ke KASIR (Warung Manajemen)")
            // The stored IP is polled rather than read once, because the write need not have
            // finished when the status text appears.
            waitFor { runBlocking { settings.serverIp.first() } == "127.0.0.1" }

            compose.onNodeWithText("Sinkron Menu dari Kasir Utama").performClick()
            // Reads this device's own database, not the main cashier's in-memory one.
            val local = DatabaseModule.provideAppDatabase(app).productDao()
            waitFor { ShadowToast.getTextOfLatestToast() == "1 menu disinkronkan dari Kasir Utama" }
            val menu = runBlocking { local.getAllProductsWithVariantsList() }
            assertEquals(listOf("Es Teh Manis"), menu.map { it.product.name })
            // With a delta of 0.0, the synced variant must carry exactly 8000.0.
            assertEquals(8000.0, menu.single().variants.single().price, 0.0)

            // The main cashier changes the price; the next sync replaces the product this device already holds.
            runBlocking { db.productDao().getAllProductsWithVariantsList().single().variants.single().let { db.productDao().updateProductVariant(it.copy(price = 19500.0)) } }
            // The second sync shows the same toast text as the first, so the old toast is cleared
            // to make the wait below see only the new one.
            ShadowToast.reset()
            compose.onNodeWithText("Sinkron Menu dari Kasir Utama").performClick()
            // Waits for any toast and then asserts its text, so a different message fails and
            // shows that text instead of timing out.
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("1 menu disinkronkan dari Kasir Utama", ShadowToast.getTextOfLatestToast())
            // 19500.0 on a still single product shows that the sync replaced the existing local
            // copy rather than keeping the 8000.0 one.
            assertEquals(19500.0, runBlocking { local.getAllProductsWithVariantsList() }.single().variants.single().price, 0.0)
        } finally {
            mainCashier.stopServer()
        }
    }
}
