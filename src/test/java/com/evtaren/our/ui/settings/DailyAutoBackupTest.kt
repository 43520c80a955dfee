package com.evtaren.our.ui.settings

import com.evtaren.our.AppTest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J36: EvtarenApp's daily auto-backup runs at the first start of a day and is skipped later that day. */
class DailyAutoBackupTest : AppTest() {
    private fun dailyBackups() = runBlocking { app.backupRepository.getBackupFiles() }.filter { it.name.startsWith("evtaren_autobackup_daily_") }

    private fun poll(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(100)
    }

    @Test
    fun theDailyBackupIsMadeOnceADay() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        runBlocking {
            app.settingsRepository.setDailyAutoBackupEnabled(true)
            app.settingsRepository.setLastDailyAutoBackupDate(today)
        }
        app.onCreate() // a later start of the app on the same day
        Thread.sleep(1500)
        assertTrue(dailyBackups().isEmpty())

        runBlocking { app.settingsRepository.setLastDailyAutoBackupDate("2000-01-01") }
        app.onCreate() // the first start of a new day
        poll { runBlocking { app.settingsRepository.lastDailyAutoBackupDate.first() } == today }
        assertEquals(1, dailyBackups().size)
    }
}
