/*
 * Opens the notification settings from the settings tab, posts two test notifications and reads
 * them back through Robolectric's NotificationManager shadow, then changes the choices and checks
 * what is stored. The notifications are keyed by title, so two with the same title would collapse
 * into one entry.
 */
package com.evtaren.our.ui.settings

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J38 notification settings (from Pengaturan) and their test notifications. */
@Config(qualifiers = "w411dp-h2000dp")
class NotificationSettingsTest : AppTest() {
    @Test
    fun testNotificationsArePostedAndTheChoicesAreStored() {
        launchAt(11)
        waitForText("Sistem & Manajemen Staf")
        compose.onNodeWithText("Sistem & Manajemen Staf").performClick()
        compose.onNodeWithText("Pengaturan Notifikasi").performClick()
        waitForText("Jenis Notifikasi")

        // One press on Tambah, waited on until the label reads 6 jam, which is the value expected
        // later in notifShiftHours.
        compose.onNodeWithContentDescription("Tambah").performClick()
        waitForText("6 jam")
        // Only the first and third test buttons are pressed, so exactly two titles are expected
        // below.
        compose.onAllNodesWithText("Tes Notifikasi")[0].performClick()
        compose.onAllNodesWithText("Tes Notifikasi")[2].performClick()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .associateBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(
            setOf("🔔 Pesanan Baru: Stok Menipis (Sistem Inventori)", "🍽️ Pesanan Siap Saji: Shift Aktif > 6 Jam (Peringatan Kasir)"),
            posted.keys
        )
        assertEquals("Order #TEST-STOCK (3 menu) · Rp 0",
            posted.getValue("🔔 Pesanan Baru: Stok Menipis (Sistem Inventori)").extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The shift reminder opens the order runner tab.
        val shift = posted.getValue("🍽️ Pesanan Siap Saji: Shift Aktif > 6 Jam (Peringatan Kasir)")
        // The -1 default makes a missing TARGET_TAB extra fail instead of passing.
        assertEquals(51, shadowOf(shift.contentIntent).savedIntent.getIntExtra("TARGET_TAB", -1))

        // The toggle is picked by its position among toggleable nodes, so a change in the screen's
        // toggle order changes which setting is flipped.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("Jam (HH:mm)").performTextReplacement("08:30")
        // Saving also leaves the screen; the writes finish while its exit transition runs, so the
        // test clock is held still until they are stored (it would end the transition at once).
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Simpan").performClick()
        val settings = app.settingsRepository
        // notifShiftHours reaching 6 is the sign that the writes have landed, and only then is the
        // clock released.
        waitFor { runBlocking { settings.notifShiftHours.first() } == 6 }
        compose.mainClock.autoAdvance = true
        assertEquals("08:30", runBlocking { settings.notifDailyTime.first() })
        assertFalse(runBlocking { settings.isNotifExpired.first() })
        // The settings list showing again confirms that the screen was left after saving.
        waitForText("Sistem & Manajemen Staf")
    }
}
