package com.evtaren.our.ui.settings

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J36: a manual backup is listed; restoring it puts its database back in place. */
@Config(qualifiers = "w411dp-h2400dp")
class BackupRestoreScreenTest : AppTest() {
    @Test
    fun aManualBackupIsListedAndRestored() {
        launchAt(34)
        waitForText("Belum ada file backup")
        compose.onNodeWithText("Backup Sekarang").performClick()
        waitForText("1 file")
        val backup = runBlocking { app.backupRepository.getBackupFiles() }.single()
        waitForText(backup.name)

        runBlocking { singleton<ProductRepository>().insertProductWithDefaultVariant(Product(name = "Setelah Backup"), 1000.0, 1.0) }
        compose.onNodeWithContentDescription("Pulihkan").performClick()
        waitForText("Pulihkan Database?")
        compose.onNodeWithText("Restore").performClick()
        waitForText("Database Dipulihkan")
        assertArrayEquals(backup.file.readBytes(), app.getDatabasePath("evtaren_db").readBytes())
    }
}
