package com.evtaren.our.ui.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.data.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J4: a staff invite read by the QR scanner is checked with the licence server like any key. */
class StaffInviteTest : AppTest() {
    private fun scan(code: String) {
        compose.onNodeWithText("Scan QR dari HP Kasir").performScrollTo().performClick()
        compose.onNodeWithText("Kode hasil scan").performTextInput(code)
        compose.onNodeWithText("Pakai Kode").performClick()
    }

    @Test
    fun anInviteWhoseKeyTheLicenceServerRefusesActivatesNothing() {
        launch()
        waitForText("Scan QR dari HP Kasir")
        scan("""{"t":"PROMO","u":"sari"}""")
        waitForText("QR Code bukan undangan staf Evtaren.")

        val invite = StaffInviteData("Kopi Senja", "kopi-senja", "EVT-1234-ABCD", "192.168.1.10", 8080, "4321", "sari", "5678", "CASHIER")
        scan(invite.toJson())
        waitForText("Lisensi tidak dikenali oleh server lisensi.")
        assertFalse(runBlocking { app.settingsRepository.isActivated.first() })
        assertNull(runBlocking { app.userSessionManager.loggedInUserId.first() })
        assertTrue(runBlocking { singleton<UserRepository>().getAllUsersSync() }.none { it.username == "sari" })
    }
}
