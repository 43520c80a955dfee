package com.evtaren.our.ui.settings

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.MainActivity
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** J31 store profile saved, synced to the cloud and shown after a restart; J32 tables, tax and service charge, loyalty, cashier-flow and stock toggles, and the table and tax reaching the cashier. */
class StoreSettingsTest : AppTest() {
    private val settings get() = app.settingsRepository

    // No tall-screen qualifier here: with one, a dialog holding a text field never gets idle under
    // Robolectric (robolectric#8460), so the list is scrolled to each node instead.
    private fun show(text: String): SemanticsNodeInteraction {
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text))
        return compose.onNodeWithText(text)
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun replaceText(label: String, text: String) {
        show(label).performTextReplacement(text)
    }

    @Test
    fun storeProfileAndBusinessSettingsAreSavedAndTheProfileReachesTheCloud() {
        runBlocking {
            PreferenceManager(app).setBusinessType(BusinessType.CAFE)
            singleton<ProductRepository>().insertProductWithDefaultVariant(Product(name = "Es Kopi"), 20000.0, 10.0)
            app.userSessionManager.login(1L, "OWNER", "admin")
        }
        activateAndSetUp()
        // Started here rather than by launchAt, so that the restart below can end this activity.
        val first = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", 11)).setup()
        waitForText("Profil Bisnis")

        replaceText("Nama Toko", "Kopi Senja")
        replaceText("Alamat", "Jl. Mawar 5")
        replaceText("No. Telepon / WhatsApp", "0812999")
        show("Simpan Profil").performClick()
        waitFor { synchronized(stubs) { stubs.received.any { it.optString("action") == "sync_store" } } }
        val sent = synchronized(stubs) { stubs.received.last { it.optString("action") == "sync_store" } }
        assertEquals(listOf("Kopi Senja", "warung-manajemen", "Jl. Mawar 5", "0812999", "CAFE"),
            listOf("store_name", "store_slug", "address", "phone", "business_type").map { sent.optString(it) })
        assertEquals("Jl. Mawar 5", runBlocking { settings.storeAddress.first() })
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Profil toko disimpan") == true }

        // Tables: switch table service on and add a table in the editor.
        show("Layanan & Sistem Meja").performClick()
        show("Sistem Tata Meja: Nonaktif").performClick()
        waitForText("Buka Editor Tata Letak Meja")
        show("Buka Editor Tata Letak Meja").performClick()
        compose.onNodeWithText("+ Tambah Meja").performClick()
        compose.onNodeWithText("Simpan").performClick()
        waitForText("Sistem Meja: Aktif (1 Meja • 4 Kursi)")
        assertEquals(listOf("Meja 1"), runBlocking { settings.tableList.first() }.map { it.name })

        // Switching the default tax on while no rate is stored falls back to 10 %.
        show("Default Pajak & Biaya Layanan").performClick()
        show("Default Pajak/Layanan").performClick()
        waitForText("Menyala, bisa dipakai")
        waitFor { runBlocking { settings.defaultTaxRate.first() } == 10.0 }
        replaceText("Nama Pajak", "PB1")
        replaceText("Biaya Layanan (%)", "5")
        show("Simpan").performClick()
        waitForText("PB1 10.0% • Layanan 5.0%")
        assertTrue(runBlocking { settings.isTaxDefaultActive.first() })

        show("Poin & Loyalitas Pelanggan").performClick()
        show("Program Poin: Nonaktif").performClick()
        replaceText("Belanja per 1 Poin (Rp)", "20000")
        show("Simpan Pengaturan Poin").performClick()
        waitForText("Aktif: 1 Poin / Rp 20000 (Tukar: Rp 1000)")
        waitFor { runBlocking { settings.loyaltySpendPerPoint.first() } == 20000.0 }
        assertTrue(runBlocking { settings.isLoyaltyActive.first() })

        // Cashier-flow and stock toggles live on the operations screen behind the top bar's action.
        compose.onNodeWithContentDescription("Pengaturan Operasional").performClick()
        show("Izinkan Transaksi Stok Negatif / 0").performClick()
        waitFor { runBlocking { settings.isNegativeStock.first() } }
        show("Bayar Cepat (Quick Pay)").performClick()
        waitFor { runBlocking { settings.isQuickPay.first() } }

        // After a restart the profile shows what was saved; the cashier's table map holds the saved
        // table and the sale carries the 10 % tax: 20.000 + 2.000.
        first.pause().stop().destroy()
        val again = launchAt(11)
        waitForText("Profil Bisnis")
        show("Jl. Mawar 5")
        waitForText("Kopi Senja")
        waitForText("0812999")
        openTab(again, 1)
        waitForText("Es Kopi", 30_000)
        tap("Meja")
        tap("Meja 1")
        tap("+")
        tap("Pesanan Meja Meja 1")
        scrollListTo("PB1 (10%)")
        waitForText("Rp 22.000")
        scrollListTo("QRIS"); tap("QRIS")
        compose.onNodeWithText("TOTAL", substring = true).performSemanticsAction(SemanticsActions.OnClick)
        waitFor(30_000) { runBlocking { app.transactionRepository.getAllTransactions().first() }.isNotEmpty() }
        val sale = runBlocking { app.transactionRepository.getAllTransactions().first() }.single()
        assertEquals(listOf(22000.0, 2000.0), listOf(sale.totalAmount, sale.taxAmount))
        assertEquals("Meja 1", sale.tableNumber)
    }
}
