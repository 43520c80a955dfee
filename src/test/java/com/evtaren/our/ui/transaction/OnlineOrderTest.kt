package com.evtaren.our.ui.transaction

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J13: an order placed on the online storefront reaches the cashier through the app's poll and is accepted. */
class OnlineOrderTest : AppTest() {
    /** Places an order on the cloud stand-in as the storefront does. */
    private fun placeOrder(order: JSONObject) {
        val http = URL("${stubs.baseUrl}/api_sync.php").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.use { it.write(order.toString().toByteArray()) }
        assertEquals("success", JSONObject(http.inputStream.readBytes().decodeToString()).getString("status"))
    }

    @Test
    fun anOnlineOrderIsPolledNotifiedAcceptedAndReportedBack() {
        runBlocking {
            singleton<PreferenceManager>().setBusinessType(BusinessType.CAFE)
            app.settingsRepository.updateStringSetting(SettingsRepository.STORE_SLUG, "kopi-senja")
            singleton<ShiftRepository>().startShift(1L, 100000.0)
        }
        placeOrder(
            JSONObject().put("action", "create_order").put("store_slug", "kopi-senja")
                .put("table_number", "Meja 9").put("customer_name", "Rani").put("total_amount", 36000)
                .put("items", JSONArray().put(JSONObject().put("product_id", 1).put("variant_id", 1).put("product_name", "Es Kopi Susu").put("variant_name", "Reguler").put("quantity", 2).put("price", 18000)))
        )
        launchAt(1)
        waitForText("1 Pesanan Meja (QR) Menunggu Konfirmasi", timeout = 15_000)
        val notified = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notified.any { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Meja 9") })

        compose.onNodeWithText("Konfirmasi & Bayar").performClick()
        waitForText("Es Kopi Susu")
        compose.onNodeWithText("Terima Antrean KDS").performClick()
        waitFor { stubs.ordersOf("kopi-senja").single().getString("status") == "ACCEPTED" }
        val accepted = runBlocking { app.transactionRepository.getAllTransactions().first() }.single()
        assertEquals("ACCEPTED", accepted.onlineOrderStatus)
        assertEquals("Meja 9 (Rani)", accepted.tableNumber)
        assertEquals(36000.0, accepted.totalAmount, 0.0)
        assertEquals(runBlocking { singleton<ShiftRepository>().getActiveShiftSync() }!!.id, accepted.shiftId)
    }
}
