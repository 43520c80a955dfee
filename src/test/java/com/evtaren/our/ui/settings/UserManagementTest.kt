package com.evtaren.our.ui.settings

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.repository.SettingsRepository
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** J35 user management (tab 33): a staff account with PIN and role, synced to the cloud, and its invite QR. */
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
    }
}
