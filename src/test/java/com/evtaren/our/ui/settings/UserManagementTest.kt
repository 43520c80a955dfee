package com.evtaren.our.ui.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.UserRepository
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.performSemanticsAction
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * J35 user management (tab 33): a staff account with PIN and role, synced to the cloud, its invite QR
 * read back; a short PIN and a taken name refused; a cashier added logs in.
 */
class UserManagementTest : AppTest() {
    private fun lastSent(action: String): JSONObject? = synchronized(stubs) { stubs.received.lastOrNull { it.optString("action") == action } }

    @Test
    fun anAddedStaffAccountIsSyncedAndItsInviteMakesThisDeviceTheServer() {
        val port = ServerSocket(0).use { it.localPort }
        runBlocking {
            app.settingsRepository.updateIntSetting(SettingsRepository.SERVER_PORT, port)
            app.settingsRepository.updateStringSetting(SettingsRepository.LICENSE_KEY, "EVT-777")
        }
        launchAt(33)
        waitForText("Manajemen Staf")
        compose.onNodeWithText("Tambah Staf").performClick()
        waitForText("Tambah Staf Baru")
        compose.onNodeWithText("Nama Panggilan Pengguna").performTextInput("rina")
        compose.onNodeWithText("PIN Kasir (4 Angka Wajib)").performTextInput("4321")
        compose.onNodeWithText("Pelayan").performClick()
        compose.onAllNodesWithText("Tambah Staf").onLast().performClick()

        waitForText("Pelayan (Waiter)")
        waitFor { lastSent("sync_staff")?.optJSONArray("staff_list")?.length() == 1 }
        val staff = lastSent("sync_staff")!!.getJSONArray("staff_list").getJSONObject(0)
        assertEquals(listOf("rina", "4321", "WAITER"), listOf("username", "pin", "role").map { staff.getString(it) })

        compose.onNodeWithContentDescription("QR Undangan").performClick()
        waitForText("Undangan Staf: rina")
        // The invite carries this store and the port of the server that it starts.
        waitForText("Warung Manajemen • Pelayan")
        waitForText(":$port")
        waitFor { runBlocking { app.settingsRepository.deviceRole.first() } == "SERVER" }
        waitFor { lastSent("sync_store") != null }
        assertEquals(listOf("Warung Manajemen", "warung-manajemen", "EVT-777"),
            listOf("store_name", "store_slug", "license_key").map { lastSent("sync_store")!!.getString(it) })

        compose.onNodeWithText("Tutup").performClick()

        // The form takes no PIN shorter than four digits, and a second "rina" is refused.
        compose.onNodeWithText("Tambah Staf").performClick()
        compose.onNodeWithText("Nama Panggilan Pengguna").performTextInput("rina")
        compose.onNodeWithText("PIN Kasir (4 Angka Wajib)").performTextInput("12")
        compose.onAllNodesWithText("Tambah Staf").onLast().assertIsNotEnabled()
        compose.onNodeWithText("PIN Kasir (4 Angka Wajib)").performTextInput("34")
        compose.onAllNodesWithText("Tambah Staf").onLast().performClick()
        waitForText("Nama pengguna 'rina' sudah digunakan")
        assertEquals(1, runBlocking { singleton<UserRepository>().getAllUsersSync() }.count { it.username == "rina" })

        // Under another name the cashier is added, and logs in with its PIN.
        compose.onNode(hasSetTextAction() and hasText("rina")).performTextReplacement("dedi")
        compose.onAllNodesWithText("Tambah Staf").onLast().performClick()
        waitForText("Staf 'dedi' berhasil ditambahkan")
        runBlocking { app.userSessionManager.logout() }
        waitForText("Masuk")
        compose.onNodeWithText("Username").performTextReplacement("dedi")
        compose.onNodeWithText("PIN").performTextReplacement("1234")
        compose.onNodeWithText("Masuk").performClick()
        waitFor { runBlocking { app.userSessionManager.loggedInUserRole.first() } == "CASHIER" }
        assertEquals("dedi", runBlocking { app.userSessionManager.loggedInUsername.first() })
    }

    /** Native graphics draw the QR so that it can be read back; under them the add-staff dialog stays on screen after saving, so the account is stored directly. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theInviteQrReadsBackAsTheCashiersInvite() {
        runBlocking {
            app.settingsRepository.updateIntSetting(SettingsRepository.SERVER_PORT, ServerSocket(0).use { it.localPort })
            singleton<UserRepository>().insertUser(User(username = "dedi", pin = "5678", role = "CASHIER"))
        }
        launchAt(33)
        waitForText("dedi")
        // A touch does not reach the icon under native graphics; its click action does.
        compose.onNodeWithContentDescription("QR Undangan").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Undangan Staf: dedi")
        // The dialog's window drawn as the screen shows it (captureToImage waits for a frame that never comes here).
        val view = ShadowDialog.getLatestDialog().window!!.decorView
        val qr = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val scanned = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))), mapOf(DecodeHintType.TRY_HARDER to true)).text
        val invite = StaffInviteData.fromJson(scanned)!!
        assertEquals(listOf("dedi", "5678", "CASHIER", "Warung Manajemen"), listOf(invite.username, invite.userPin, invite.role, invite.storeName))
    }
}
