/*
 * Covers joining a store through a staff invite that is entered as scanned QR text. The first test
 * feeds the manual code field a JSON that is not an invite, then a real invite whose key the
 * licence server refuses. It checks that nothing was activated, logged in or stored. The second
 * test calls AuthViewModel.loginWithStaffInvite on the launched activity's view model. It then
 * checks that the settings repository and the session hold the invite's server, role, pairing PIN,
 * store name and username.
 */
package com.evtaren.our.ui.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.evtaren.our.AppTest
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.data.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** J4: a staff invite read by the QR scanner is checked with the licence server like any key; behind it the device joins the store. */
class StaffInviteTest : AppTest() {
    /**
     * Types the code into the manual field instead of using a camera scan. performScrollTo brings
     * the scan button on screen before the click.
     */
    private fun scan(code: String) {
        compose.onNodeWithText("Scan QR dari HP Kasir").performScrollTo().performClick()
        compose.onNodeWithText("Kode hasil scan").performTextInput(code)
        compose.onNodeWithText("Pakai Kode").performClick()
    }

    @Test
    fun anInviteWhoseKeyTheLicenceServerRefusesActivatesNothing() {
        launch()
        waitForText("Scan QR dari HP Kasir")
        // A JSON object that is not read as a staff invite gets its own message, separate from the
        // licence refusal below.
        scan("""{"t":"PROMO","u":"sari"}""")
        waitForText("QR Code bukan undangan staf Evtaren.")

        // The second test's assertions show the positions: store name is first, then server IP,
        // port and pairing PIN in the fourth to sixth places, and username seventh.
        val invite = StaffInviteData("Kopi Senja", "kopi-senja", "EVT-1234-ABCD", "192.168.1.10", 8080, "4321", "sari", "5678", "CASHIER")
        scan(invite.toJson())
        waitForText("Lisensi tidak dikenali oleh server lisensi.")
        assertFalse(runBlocking { app.settingsRepository.isActivated.first() })
        assertNull(runBlocking { app.userSessionManager.loggedInUserId.first() })
        // No user named sari may exist after the refused invite; getAllUsersSync runs inside
        // runBlocking.
        assertTrue(runBlocking { singleton<UserRepository>().getAllUsersSync() }.none { it.username == "sari" })
    }

    @Test
    fun behindTheLicenceCheckTheJoinMakesAWaiterClientOfTheInvitingServer() {
        // setupDone = false leaves the app on the store setup screen, which the Nama Toko field
        // confirms.
        activateAndSetUp(setupDone = false)
        val activity = launch()
        waitForText("Nama Toko")

        val invite = StaffInviteData("Warung Bu Tini", "warung-bu-tini", "EVT-1234-ABCD", "127.0.0.1", 9090, "2468", "bayu", "1357", "WAITER")
        // The step that MainActivity's onStaffInvite calls once the licence server has accepted the key.
        ViewModelProvider(activity)[AuthViewModel::class.java].loginWithStaffInvite(invite)
        // The slug shown after @ signals that the join has finished before the stored settings are
        // read.
        waitForText("@warung-bu-tini")
        val settings = app.settingsRepository
        runBlocking {
            // The invite's role WAITER becomes the device role CLIENT_WAITER.
            assertEquals("CLIENT_WAITER", settings.deviceRole.first())
            assertEquals("127.0.0.1", settings.serverIp.first())
            assertEquals(9090, settings.serverPort.first())
            assertEquals("2468", settings.pairingPin.first())
            assertEquals("Warung Bu Tini", settings.storeName.first())
            assertEquals("bayu", app.userSessionManager.loggedInUsername.first())
        }
    }
}
