package com.evtaren.our.ui.settings

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J37 multi-device LAN (tab 32): this device becomes an extra cashier and pairs with the main cashier on loopback. */
@Config(qualifiers = "w411dp-h2000dp")
class MultiDeviceTest : AppTest() {
    @Test
    fun aClientDeviceConnectsToTheMainCashierOnlyWithItsPairingPin() {
        val settings = app.settingsRepository
        val port = ServerSocket(0).use { it.localPort }
        val db = DatabaseModule.provideAppDatabase(app)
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
            assertEquals("CLIENT_CASHIER", runBlocking { settings.deviceRole.first() })

            compose.onNodeWithText("IP Kasir Utama").performTextInput("127.0.0.1")
            compose.onNodeWithText("PIN Pairing").performTextClearance()
            compose.onNodeWithText("PIN Pairing").performTextInput("135790")
            compose.onNodeWithText("Tes Koneksi & Simpan").performClick()
            waitForText("PIN tidak cocok dengan Kasir Utama")
            assertEquals("", runBlocking { settings.serverIp.first() })

            compose.onNodeWithText("PIN Pairing").performTextClearance()
            compose.onNodeWithText("PIN Pairing").performTextInput("246810")
            compose.onNodeWithText("Tes Koneksi & Simpan").performClick()
            waitForText("Terhubung ke KASIR (Warung Manajemen)")
            waitFor { runBlocking { settings.serverIp.first() } == "127.0.0.1" }
        } finally {
            mainCashier.stopServer()
        }
    }
}
