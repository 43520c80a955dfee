/*
 * Tests how storefront orders reach the cashier. Each case sets up a cafe with a store slug and
 * POSTs one order for table 9 to the sync endpoint at `stubs.baseUrl`. The app's poll then shows
 * the order on the cashier screen. One case accepts it during an open shift, one is refused
 * without a shift, and one merges it into an open bill for the same table. Each case reads the
 * order's status back from `stubs` to see what the app reported.
 */
package com.evtaren.our.ui.transaction

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.ShiftRepository
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J13: an order placed on the online storefront reaches the cashier through the app's poll and is
 * accepted (only while a shift is open), or merged into the table's open bill. Each case is a class
 * of its own: the poll of an earlier test's app would keep running in the same JVM and take the order.
 */
abstract class OnlineOrderCase : AppTest() {
    /** A cafe whose storefront is [slug]; places Rani's order for table 9 on the cloud stand-in as the storefront does. */
    protected fun cafeWithAnOnlineOrder(slug: String) {
        // The business type and slug are stored before launch so that the app's poll asks for this
        // store's orders.
        runBlocking {
            singleton<PreferenceManager>().setBusinessType(BusinessType.CAFE)
            app.settingsRepository.updateStringSetting(SettingsRepository.STORE_SLUG, slug)
        }
        // The order's total of 36000 is two items at 18000.
        val order = JSONObject().put("action", "create_order").put("store_slug", slug)
            .put("table_number", "Meja 9").put("customer_name", "Rani").put("total_amount", 36000)
            .put("items", JSONArray().put(JSONObject().put("product_id", 1).put("variant_id", 1).put("product_name", "Es Kopi Susu").put("variant_name", "Reguler").put("quantity", 2).put("price", 18000)))
        val http = URL("${stubs.baseUrl}/api_sync.php").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write(order.toString().toByteArray()) }
        // The endpoint must answer "success", or there would be no order for the app to poll.
        assertEquals("success", JSONObject(http.inputStream.readBytes().decodeToString()).getString("status"))
    }

}

/**
 * Each subclass holds a single test, for the reason given in the base class comment.
 */
class OnlineOrderTest : OnlineOrderCase() {
    @Test
    fun anOnlineOrderIsPolledNotifiedAcceptedAndReportedBack() {
        cafeWithAnOnlineOrder("kopi-senja")
        // The shift is opened before launch, so accepting the order finds an active shift.
        runBlocking { singleton<ShiftRepository>().startShift(1L, 100000.0) }
        launchAt(1)
        // The longer timeout leaves room for the poll to fetch the order.
        waitForText("1 Pesanan Meja (QR) Menunggu Konfirmasi", timeout = 15_000)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A notification whose title names table 9 must be posted for the polled order.
        waitFor { notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Meja 9") } }

        compose.onNodeWithText("Konfirmasi & Bayar").performClick()
        waitForText("Es Kopi Susu")
        compose.onNodeWithText("Terima Antrean KDS").performClick()
        // Acceptance is also reported back, so the remote order's status becomes "ACCEPTED".
        waitFor { stubs.ordersOf("kopi-senja").single().getString("status") == "ACCEPTED" }
        val accepted = runBlocking { app.transactionRepository.getAllTransactions().first() }.single()
        assertEquals("ACCEPTED", accepted.onlineOrderStatus)
        // The stored table text joins the table number and the customer name.
        assertEquals("Meja 9 (Rani)", accepted.tableNumber)
        assertEquals(36000.0, accepted.totalAmount, 0.0)
        // The accepted order is attached to the shift opened at the start.
        assertEquals(runBlocking { singleton<ShiftRepository>().getActiveShiftSync() }!!.id, accepted.shiftId)
    }

}

class OnlineOrderWithoutShiftTest : OnlineOrderCase() {
    @Test
    fun withoutAnOpenShiftTheOrderIsNotAccepted() {
        cafeWithAnOnlineOrder("kopi-sore")
        launchAt(1)
        waitForText("1 Pesanan Meja (QR) Menunggu Konfirmasi", timeout = 15_000)
        compose.onNodeWithText("Konfirmasi & Bayar").performClick()
        compose.onNodeWithText("Terima Antrean KDS").performClick()
        // The toast text is matched by its start, so anything after "Shift belum dibuka!" does not
        // matter.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Shift belum dibuka!") == true }
        assertEquals("PENDING", runBlocking { app.transactionRepository.getAllTransactions().first() }.single().onlineOrderStatus)
        // The order stays "PENDING" both locally and remotely when no shift is open.
        assertEquals("PENDING", stubs.ordersOf("kopi-sore").single().getString("status"))
    }

}

class OnlineOrderMergeTest : OnlineOrderCase() {
    @Test
    fun anOnlineOrderForATableWithAnOpenBillIsMergedIntoIt() {
        cafeWithAnOnlineOrder("kopi-pagi")
        // `checkout` returns the id of the unpaid dine-in bill for "Meja 9", the table the online
        // order also names.
        val bill = runBlocking {
            app.transactionRepository.checkout(
                Transaction(subTotal = 20000.0, totalAmount = 20000.0, status = "UNPAID", paymentMethod = "Simpan", orderType = "Dine In", tableNumber = "Meja 9"),
                listOf(TransactionItem(transactionId = 0, variantId = 2, productName = "Roti Bakar", quantity = 1.0, priceAtTransaction = 20000.0))
            )
        }
        launchAt(1)
        waitForText("1 Pesanan Meja (QR) Menunggu Konfirmasi", timeout = 15_000)
        compose.onNodeWithText("Konfirmasi & Bayar").performClick()
        // This choice merges the order into the open bill instead of accepting it as a new one.
        compose.onNodeWithText("Gabung Tunai Aktif").performClick()
        waitFor { stubs.ordersOf("kopi-pagi").single().getString("status") == "ACCEPTED" }

        val all = runBlocking { app.transactionRepository.getAllTransactions().first() }
        // The bill's 20000 plus the order's 36000 gives 56000.
        assertEquals(56000.0, all.single { it.id == bill }.totalAmount, 0.0)
        // The order keeps its own transaction, which points to the bill as its parent.
        assertEquals(bill, all.single { it.id != bill }.parentTransactionId)
        val items = runBlocking { app.transactionRepository.getItemsForTransaction(bill) }
        // The bill's items hold its own Roti Bakar followed by the merged Es Kopi Susu.
        assertEquals(listOf("Roti Bakar", "Es Kopi Susu"), items.map { it.productName })
    }
}
