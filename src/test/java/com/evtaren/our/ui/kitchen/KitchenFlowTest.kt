package com.evtaren.our.ui.kitchen

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.EvtarenApp
import com.evtaren.our.MainActivity
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import com.evtaren.stubs.StandInServers
import java.net.ServerSocket
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J42 kitchen display and J43 order runner, on the cashier's own device and on kitchen and waiter
 * devices fed by the main cashier over the LAN. Unlike AppTest, the composition's effects run on a
 * standard test dispatcher, that is on the test's main thread as in the app: the kitchen's done
 * handler shows a toast after its database work, which AppTest's unconfined dispatcher would run
 * on an IO thread (Robolectric refuses a toast there).
 */
@OptIn(ExperimentalTestApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class KitchenFlowTest {
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())
    private val app: EvtarenApp get() = ApplicationProvider.getApplicationContext()

    private fun kitchenStatus(id: Long) = runBlocking {
        app.transactionRepository.getAllTransactions().first().single { it.id == id }.onlineOrderStatus
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Activated, set up and logged in, as the device of [role] (the tests share the DataStore). */
    private fun signIn(role: String, serverPort: Int = 8080) = runBlocking {
        app.settingsRepository.updateBooleanSetting(SettingsRepository.IS_ACTIVATED, true)
        app.settingsRepository.updateBooleanSetting(SettingsRepository.IS_SETUP_COMPLETED, true)
        app.settingsRepository.updateIntSetting(SettingsRepository.SERVER_PORT, serverPort)
        app.settingsRepository.saveDeviceConfig(role, role, if (role == "STANDALONE") "" else "127.0.0.1", role != "STANDALONE", false)
        app.userSessionManager.login(1L, "OWNER", "admin")
    }

    @Test
    fun aTicketMarkedDoneLeavesTheKitchenAndTheRunnerServesIt() {
        signIn("STANDALONE")
        // An open dine-in bill, as the cashier's "Acc Tagihan" saves it.
        val id = runBlocking {
            app.transactionRepository.checkout(
                Transaction(totalAmount = 30000.0, status = "UNPAID", paymentMethod = "Simpan", orderType = "Dine In", tableNumber = "Meja 4"),
                listOf(TransactionItem(transactionId = 0, variantId = 1, productName = "Nasi Goreng", quantity = 2.0, priceAtTransaction = 15000.0, notes = "pedas"))
            )
        }
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", 50)).setup()

        waitForText("Meja 4")
        compose.onNodeWithText("↳ pedas").assertExists()
        compose.onNodeWithText("Selesai Dimasak").performClick()
        waitForText("Belum ada pesanan")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        assertEquals("READY", kitchenStatus(id))

        // The "order ready" notification opens the runner, which lists the dish as ready to serve.
        val ready = notifications.allNotifications.single()
        assertTrue(ready.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Meja 4"))
        screen.newIntent(shadowOf(ready.contentIntent).savedIntent)
        waitForText("DAPUR (SIAP DIHIDANG)")
        waitForText("Nasi Goreng")
        compose.onNodeWithText("Tandai Sudah Diantar").performClick()
        waitForText("Belum Ada Pesanan Matang")
        assertEquals("SERVED", kitchenStatus(id))
    }

    @Test
    fun kitchenAndWaiterDevicesWorkTheMainCashiersTicket() {
        // The main cashier: its own database and LAN server on loopback, holding an open dine-in bill.
        val cashierDb = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val cashier = PosNetworkManager(app, cashierDb, cashierDb.transactionDao(), cashierDb.productDao(), app.settingsRepository, EvtarenNotificationHelper(app))
        val port = ServerSocket(0).use { it.localPort }
        val dao = cashierDb.transactionDao()
        val id = runBlocking {
            dao.insertTransaction(Transaction(totalAmount = 20000.0, status = "UNPAID", orderType = "Dine In", tableNumber = "Meja 2")).also {
                dao.insertTransactionItems(listOf(TransactionItem(transactionId = it, variantId = 1, productName = "Sate Ayam", quantity = 1.0, priceAtTransaction = 20000.0)))
            }
        }
        fun cashierStatus() = runBlocking { dao.getAllTransactions().first() }.single().onlineOrderStatus
        cashier.startServer(port)
        try {
            // A kitchen device starts on the kitchen display, which shows the cashier's tickets.
            signIn("CLIENT_KDS", port)
            val device = Robolectric.buildActivity(MainActivity::class.java).setup()
            waitForText("Meja 2")
            compose.onNodeWithText("Selesai Dimasak").performClick()
            waitFor { cashierStatus() == "READY" }

            // A waiter device's runner lists the cashier's ready order; serving it reaches the cashier.
            signIn("CLIENT_WAITER", port)
            device.newIntent(Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", 51))
            waitForText("Sate Ayam")
            compose.onNodeWithText("Tandai Sudah Diantar").performClick()
            waitFor { cashierStatus() == "SERVED" }
            assertEquals(id, runBlocking { dao.getAllTransactions().first() }.single().id)
        } finally {
            cashier.stopServer()
        }
    }

    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { StandInServers.start() }
    }
}
