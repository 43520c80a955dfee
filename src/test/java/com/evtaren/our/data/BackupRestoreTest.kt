package com.evtaren.our.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.repository.BackupRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.di.DatabaseModule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A database backup through BackupRepository, and its restore after the data changed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupRestoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun restoringABackupBringsBackTheDataItHeld() = runBlocking {
        val db = DatabaseModule.provideAppDatabase(context)
        val backups = BackupRepository(context, db, SettingsRepository(context))
        val dao = db.productDao()
        val id = dao.insertProduct(Product(name = "Roti Bakar"))
        dao.insertProductVariant(ProductVariant(productId = id, name = "Coklat", price = 12000.0, stock = 5.0))

        val backup = backups.createBackup().getOrThrow()
        assertEquals(listOf(backup.name), backups.getBackupFiles().map { it.name })

        dao.deleteProduct(dao.getProductById(id)!!)
        dao.insertProduct(Product(name = "Mie Rebus"))
        assertTrue(backups.restoreBackup(backup.file).getOrThrow())

        // The app restarts after a restore. The old connections in this JVM still hold the overwritten
        // file, so it is moved to a new inode, as a new process would find it, before it is reopened.
        val dbFile = context.getDatabasePath("evtaren_db")
        val moved = File(dbFile.path + ".restart")
        dbFile.copyTo(moved)
        assertTrue(moved.renameTo(dbFile))
        val products = DatabaseModule.provideAppDatabase(context).productDao().getAllProductsWithVariantsList()
        assertEquals(listOf("Roti Bakar"), products.map { it.product.name })
        assertEquals(12000.0, products.single().variants.single().price, 0.0)
    }
}
