package com.evtaren.our.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.di.DatabaseModule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J36: a file that is not a database is refused; a manual backup is listed; restoring it puts its database, and its products, back. */
@Config(qualifiers = "w411dp-h2400dp")
class BackupRestoreScreenTest : AppTest() {
    @Test
    fun aManualBackupIsListedAndRestored() {
        runBlocking { singleton<ProductRepository>().insertProductWithDefaultVariant(Product(name = "Sebelum Backup"), 1000.0, 1.0) }
        val activity = launchAt(34)
        waitForText("Belum ada file backup")

        // A picked file that is not a SQLite database is refused and leaves nothing behind.
        val notADatabase = File(app.cacheDir, "catatan.txt").apply { writeText("bukan database") }
        compose.onNodeWithText("Pulihkan dari File Lain (Chat / Google Drive)").performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notADatabase)))
        waitFor { ShadowToast.getTextOfLatestToast() == "❌ File yang dipilih bukan database SQLite Evtaren yang valid!" }
        assertTrue(runBlocking { app.backupRepository.getBackupFiles() }.isEmpty())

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
        // As after the app's restart (see BackupRestoreTest): the file on a new inode, opened anew, holds the product count of the backup.
        val dbFile = app.getDatabasePath("evtaren_db")
        val moved = File(dbFile.path + ".restart")
        dbFile.copyTo(moved)
        assertTrue(moved.renameTo(dbFile))
        val products = runBlocking { DatabaseModule.provideAppDatabase(app).productDao().getAllProductsWithVariantsList() }
        assertEquals(listOf("Sebelum Backup"), products.map { it.product.name })
    }
}
