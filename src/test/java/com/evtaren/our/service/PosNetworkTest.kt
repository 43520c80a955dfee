/*
 * Runs one PosNetworkManager as the cashier's server on a free loopback port and builds others as
 * waiter and kitchen clients. Every manager shares the same database and SettingsRepository.
 * Before each test the pairing PIN is stored and the server is started; after each test it is
 * stopped. The tests cover accepting or refusing a connection by PIN, storing a waiter's order as
 * an unpaid transaction with its items, keeping non-ASCII notes intact, and refusing kitchen
 * endpoints that get no PIN.
 */
package com.evtaren.our.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.util.EvtarenNotificationHelper
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The LAN link between a waiter device and the cashier's server, both on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PosNetworkTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(context)
    private val settings = SettingsRepository(context)
    private val server = device()
    /**
     * Port 0 makes the OS choose a free port; the socket is closed at once so the server can bind
     * that port.
     */
    private val port = ServerSocket(0).use { it.localPort }

    /**
     * Sharing the settings means a client reads the same stored PIN that the server checks, and
     * orders land in the database the test reads.
     */
    private fun device() = PosNetworkManager(
        context, db, db.transactionDao(), db.productDao(), settings, EvtarenNotificationHelper(context)
    )

    @Before
    fun startServer() = runBlocking {
        // The PIN must be stored before the server starts, since every request is checked against
        // it.
        settings.updatePairingPin("246810")
        server.startServer(port)
        // Waits up to five seconds for the server to report that it is running, so no request is
        // sent before that.
        withTimeout(5000) { server.isServerRunning.first { it } }
        // Makes the function return Unit rather than the Boolean from first, so JUnit sees a void
        // method.
        Unit
    }

    @After
    fun stopServer() = server.stopServer()

    @Test
    fun theServerAcceptsItsPinAndRefusesAWrongOne() = runBlocking {
        val waiter = device()
        // With the right PIN the server answers with the role SERVER; with any other PIN the
        // result is a failure.
        assertEquals("SERVER", waiter.testConnection("127.0.0.1", port, "246810").getOrThrow().role)
        assertTrue(waiter.testConnection("127.0.0.1", port, "135790").isFailure)
    }

    @Test
    fun aWaiterOrderIsStoredAsATransactionWithItsItems() = runBlocking {
        val order = WaiterOrderDto(
            pin = "246810", waiterName = "Rina", tableNumber = "Meja 5", customerName = "Budi",
            items = listOf(
                WaiterOrderItemDto(variantId = 3, productName = "Nasi Goreng", quantity = 2.0, price = 15000.0, notes = "pedas"),
                WaiterOrderItemDto(variantId = 4, productName = "Es Teh", quantity = 1.0, price = 5000.0)
            )
        )
        val waiter = device()
        assertTrue(waiter.sendOrder("127.0.0.1", port, order).isSuccess)
        // An order with a wrong PIN is refused and stores nothing.
        assertTrue(waiter.sendOrder("127.0.0.1", port, order.copy(pin = "000000")).isFailure)

        // single() confirms that only one transaction was stored, so the refused order added
        // nothing.
        val tx = db.transactionDao().getAllTransactions().first().single()
        assertEquals("Meja 5", tx.tableNumber)
        assertEquals("UNPAID", tx.status)
        // The total is the sum of the items: 2 × 15000 + 1 × 5000 = 35000.
        assertEquals(35000.0, tx.totalAmount, 0.0)
        // Sorting by variantId gives a fixed order: variant 3 (Nasi Goreng) comes before variant 4
        // (Es Teh).
        val items = db.transactionDao().getItemsForTransaction(tx.id).sortedBy { it.variantId }
        assertEquals(listOf("Nasi Goreng", "Es Teh"), items.map { it.productName })
        assertEquals(listOf(2.0, 1.0), items.map { it.quantity })
        assertEquals(15000.0, items[0].priceAtTransaction, 0.0)
        assertEquals("pedas", items[0].notes)
    }

    @Test
    fun anOrderWhoseNoteHoldsNonAsciiTextArrivesWhole() = runBlocking {
        val order = WaiterOrderDto(
            pin = "246810", waiterName = "Rina", tableNumber = "Meja 2", customerName = "Budi",
            items = listOf(WaiterOrderItemDto(variantId = 3, productName = "Nasi Goreng", quantity = 1.0, price = 15000.0, notes = "½ porsi, tanpa bawang"))
        )
        assertTrue(device().sendOrder("127.0.0.1", port, order).isSuccess)
        val tx = db.transactionDao().getAllTransactions().first().single()
        // The "½" and the rest of the note come back unchanged after the request and storage.
        assertEquals("½ porsi, tanpa bawang", db.transactionDao().getItemsForTransaction(tx.id).single().notes)
    }

    @Test
    fun theKitchenQueueAndItsStatusChangesNeedThePin() = runBlocking {
        // Inserted directly as an unpaid dine-in order, so it can appear in the kitchen queue.
        val id = db.transactionDao().insertTransaction(Transaction(totalAmount = 20000.0, status = "UNPAID", orderType = "Dine In", tableNumber = "Meja 2"))
        // Sends a raw request that carries no PIN. For POST it writes a JSON body with the
        // transaction id, and it returns only the HTTP status code.
        fun withoutPin(method: String, path: String) = (URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            if (method == "POST") { doOutput = true; outputStream.use { it.write("{\"transactionId\":$id}".toByteArray()) } }
            responseCode
        }
        // All three kitchen endpoints answer 401 without the PIN.
        assertEquals(listOf(401, 401, 401), listOf("GET" to "/api/kitchen/orders", "POST" to "/api/kitchen/order/complete", "POST" to "/api/kitchen/order/served").map { (m, p) -> withoutPin(m, p) })
        // The refused complete and served calls left the order's status unset.
        assertEquals(null, db.transactionDao().getAllTransactions().first().single().onlineOrderStatus)
        // A paired kitchen device sends the PIN it saved.
        val kitchen = device()
        // The queue holds exactly the order inserted above.
        assertEquals(listOf(id), kitchen.fetchKitchenOrders("127.0.0.1", port).getOrThrow().map { it.id })
        assertTrue(kitchen.markKitchenOrderComplete("127.0.0.1", port, id).isSuccess)
        // Marking the order complete sets its status to READY.
        assertEquals("READY", db.transactionDao().getAllTransactions().first().single().onlineOrderStatus)
    }
}
