package com.evtaren.our

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.data.repository.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** J1 start and J2 licence activation. */
class StartFlowTest : AppTest() {
    @Test
    fun freshInstallIsGatedByTheLicenceThenSetupLeadsToTheDashboard() {
        launch()
        waitForText("Aktivasi Toko Baru")

        compose.onNodeWithText("Aktifkan & Masuk ke Dashboard").performClick()
        // An empty key field is rejected with this message.
        waitForText("Kode Lisensi tidak boleh kosong!")

        compose.onNodeWithText("Kode Lisensi / License Key").performTextInput("EVTAREN-DEMO")
        compose.onNodeWithText("Aktifkan & Masuk ke Dashboard").performClick()
        waitForText("Lisensi tidak dikenali oleh server lisensi.")
        // A rejected key leaves the stored activation flag false.
        assertFalse(runBlocking { app.settingsRepository.isActivated.first() })

        // With the flag set but setup left undone, the running activity moves on to the setup form
        // without being relaunched.
        activateAndSetUp(setupDone = false)
        waitForText("Nama Toko")
        compose.onNodeWithText("Nama Toko").performTextInput("Kopi Senja")
        compose.onNodeWithText("Nama Pemilik").performTextInput("budi")
        compose.onNodeWithText("PIN Admin").performTextInput("4321")
        compose.onNodeWithText("Selesai & Mulai").performClick()
        compose.waitUntil(20_000) { runBlocking { app.settingsRepository.isSetupCompleted.first() } }
        assertEquals("OWNER", runBlocking { app.userSessionManager.loggedInUserRole.first() })
        assertEquals("Kopi Senja", runBlocking { app.settingsRepository.storeName.first() })
    }

    @Test
    fun aRecreatedActivityKeepsTheScreenItShowed() {
        activateAndSetUp()
        runBlocking { app.userSessionManager.login(1L, "OWNER", "admin") }
        // Keeps the ActivityController rather than calling launch(), so the test can recreate the
        // activity later.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitForText("Semua Fitur")
        compose.onNodeWithText("Semua Fitur").performClick()
        waitForText("Cari menu kelola…")
        // Destroys and rebuilds the activity as a configuration change does.
        activity.recreate()
        compose.waitForIdle()
        compose.onNodeWithText("Cari menu kelola…").assertExists()
        // No "Semua Fitur" text remains, so the rebuilt activity did not return to the dashboard.
        compose.onAllNodesWithText("Semua Fitur").assertCountEquals(0)
    }
}
