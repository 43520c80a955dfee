package com.evtaren.our

import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J41 background cloud sync: EvtarenApp's loop brings the store name, menu and staff role to a non-server device. */
class BackgroundSyncTest : AppTest() {
    @Test
    fun anExtraCashierDevicePullsTheStoreNameMenuAndItsStaffRoleFromTheCloud() {
        val sync = app.syncRepository
        val settings = app.settingsRepository
        // Everything in this block runs before the activity exists, so the cloud already holds the
        // data when the app starts.
        runBlocking {
            // What the owner's device published to the cloud.
            sync.syncStoreProfile("OWNER-HP", "", "Kopi Awan", "kopi-awan", "Jl. Awan 1", "0811").getOrThrow()
            val menu = ProductWithVariants(Product(id = 9, name = "Es Kopi Awan", showOnline = true), listOf(ProductVariant(productId = 9, name = "Reguler", price = 22000.0, stock = 5.0)))
            sync.syncProducts("kopi-awan", listOf(menu), emptyList()).getOrThrow()
            // The cloud lists "sari" as WAITER while the device logs her in as CASHIER below, so a
            // changed role can only come from the pull.
            sync.syncStaffList("kopi-awan", listOf(User(username = "sari", pin = "1111", role = "WAITER"))).getOrThrow()

            activateAndSetUp()
            app.userSessionManager.login(7L, "CASHIER", "sari")
            // The role starts as CLIENT_CASHIER; the wait below expects CLIENT_WAITER, matching
            // sari's role in the cloud.
            settings.saveDeviceConfig("CLIENT_CASHIER", "Kasir 2", "192.168.1.5", true, true)
            // Same slug as the data published above, so the pull reads that store.
            settings.updateStoreSlug("kopi-awan")
        }
        launch()

        // Polls the stored role for up to 20 seconds; none of these reads touch the screen.
        waitFor(20_000) { runBlocking { settings.deviceRole.first() } == "CLIENT_WAITER" }
        assertEquals("Kopi Awan", runBlocking { settings.storeName.first() })
        assertEquals("WAITER", runBlocking { app.userSessionManager.loggedInUserRole.first() })
        // Only the role changes in the device configuration.
        assertEquals(listOf("Kasir 2", "192.168.1.5"), runBlocking { listOf(settings.deviceName.first(), settings.serverIp.first()) })
        // A database handle from DatabaseModule, used here to read the products the app imported.
        val products = runBlocking { DatabaseModule.provideAppDatabase(app).productDao().getAllProductsWithVariantsList() }
        assertEquals(listOf("Es Kopi Awan"), products.map { it.product.name })
        assertEquals(22000.0, products.single().variants.single().price, 0.0)
    }
}
