package com.evtaren.our.ui.settings

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.EvtarenApp
import com.evtaren.our.MainActivity
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.stubs.StandInServers
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast

/** J33 receipt layout and its preview (tab 28); J34 printer selection and test print. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2600dp")
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
class ReceiptPrinterTest {
    // Not AppTest's rule: by default the test composition resumes a screen's coroutine on the IO
    // thread that ended its wait, where the printer screen's toast cannot be made. With a standard
    // test dispatcher it resumes on the main thread, as on a device.
    @get:Rule val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())
    private val app: EvtarenApp get() = ApplicationProvider.getApplicationContext()
    private val settings get() = app.settingsRepository

    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    @Test
    fun receiptLayoutShowsInThePreviewAndATestPageReachesTheChosenPrinter() {
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(printer).setName("RPP02N")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(setOf(printer))
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).outputStreamSink
        var printed = ByteArray(0)
        val reader = thread { printed = sink.readBytes() }

        runBlocking {
            settings.updateBooleanSetting(SettingsRepository.IS_ACTIVATED, true)
            settings.updateBooleanSetting(SettingsRepository.IS_SETUP_COMPLETED, true)
            app.userSessionManager.login(1L, "OWNER", "admin")
        }
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", 28)).setup()
        waitForText("Preview Tampilan Struk")
        compose.onNodeWithText("80mm").performClick()
        waitForText("Kertas 80mm")
        // Switching the discount off takes its line out of the preview.
        waitForText("-5.000")
        compose.onNodeWithText("Rincian Diskon").performClick()
        waitFor { compose.onAllNodesWithText("-5.000").fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasSetTextAction() and hasText("Terima Kasih atas Kunjungan Anda!")).performTextReplacement("Sampai jumpa lagi")
        compose.onNodeWithText("Simpan Footer").performClick()
        waitFor { compose.onAllNodes(hasText("Sampai jumpa lagi") and !hasSetTextAction()).fetchSemanticsNodes().size == 1 }
        assertEquals("Sampai jumpa lagi", runBlocking { settings.footerText.first() })
        assertEquals("80mm", runBlocking { settings.paperSize.first() })
        assertFalse(runBlocking { settings.isPrintDiscount.first() })

        compose.onNodeWithText("Belum ada printer dipilih", substring = true).performClick()
        waitForText("RPP02N")
        compose.onNodeWithText("RPP02N").performClick()
        waitFor { runBlocking { settings.printerMacAddress.first() } == "00:11:22:33:44:55" }
        compose.onNodeWithText("Tes Cetak").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Tes cetak terkirim ke printer" }
        reader.join(5000)
        val text = String(printed, Charsets.ISO_8859_1)
        assertTrue(text, text.contains("TEST PRINT EVTAREN") && text.contains("Printer: RPP02N"))
    }

    companion object {
        @BeforeClass @JvmStatic fun startStandIns() { StandInServers.start() }
    }
}
