/*
 * Creates a buy-X-get-Y promo on tab 9: buy Kopi Susu, get Roti Bakar free. It then sells two Kopi
 * Susu twice through the cashier on tab 1, once with the promo on and once after switching it off.
 * The worked numbers use the stock of Roti Bakar, seeded at 10. The first sale gives one free
 * Roti, leaving 9. The second sale, with the promo off, leaves it at 9. Both sales are recorded,
 * and the promo is finally deleted, bringing back the empty state.
 */
package com.evtaren.our.ui.promo

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PromoRepository
import com.evtaren.our.ui.transaction.CashierTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J24: a buy-X-get-Y promo is created, switched off and deleted from the Promo tab (9); checkout (tab 1) applies it only while on. */
@Config(qualifiers = "w420dp-h1600dp")
class PromoTest : CashierTest() {
    @Test
    fun aPromoIsCreatedToggledAndDeleted() {
        val products = singleton<ProductRepository>()
        runBlocking {
            products.insertProductWithDefaultVariant(Product(name = "Kopi Susu"), 18000.0, 10.0)
            products.insertProductWithDefaultVariant(Product(name = "Roti Bakar"), 12000.0, 10.0)
        }
        // single() expects each seeded product to have exactly one variant. The map goes from
        // product name to variant id.
        val variants = runBlocking { products.allProductsWithVariants.first() }.associate { it.product.name to it.variants.single().id }
        fun promos() = runBlocking { singleton<PromoRepository>().allPromos.first() }

        val roti = variants.getValue("Roti Bakar")
        val activity = launchAt(9)
        // Sells two Kopi Susu at the cashier and comes back to the promo list.
        fun sellTwoKopiSusu() {
            openTab(activity, 1)
            shows("Kopi Susu")
            compose.onNodeWithText("Cari SKU, Barang...").performTextReplacement("Kopi")
            // Two taps add two Kopi Susu, the buy quantity the promo's label shows (Beli 2×).
            tap("+"); tap("+")
            tap("Lihat Pesanan")
            scrollListTo("QRIS"); tap("QRIS")
            // The button found by its TOTAL label confirms the QRIS payment.
            tap(compose.onNodeWithText("TOTAL", substring = true))
            shows("Pembayaran Berhasil")
            openTab(activity, 9)
            // Waiting for the promo's label confirms the promo list is back on screen before the
            // caller continues.
            shows("Beli 2× Kopi Susu")
        }

        waitForText("Belum ada promo")
        compose.onNodeWithContentDescription("Tambah Promo").performClick()
        compose.onNodeWithText("Nama Promo").performTextInput("Beli 2 Gratis Roti")
        compose.onNodeWithText("Pilih produk yang dibeli").performClick()
        compose.onNodeWithText("Kopi Susu").performClick()
        compose.onNodeWithText("Pilih produk yang diberikan gratis (bisa beda)").performScrollTo().performClick()
        compose.onNodeWithText("Roti Bakar").performClick()
        compose.onNodeWithText("Simpan").performScrollTo().performClick()

        waitForText("Beli 2× Kopi Susu → Gratis 1× Roti Bakar")
        val promo = promos().single()
        assertEquals(listOf("BOGO", variants["Kopi Susu"], variants["Roti Bakar"], true),
            listOf(promo.type, promo.buyVariantId, promo.freeVariantId, promo.isActive))

        sellTwoKopiSusu()
        // 10 seeded minus the one Roti given free = 9.
        assertEquals(9.0, stock(roti), 0.0)

        // The promo's switch is the only toggleable node on the list.
        compose.onNode(isToggleable()).performClick()
        waitFor { !promos().single().isActive }
        sellTwoKopiSusu()
        // Still 9: with the promo off, the second sale took no Roti.
        assertEquals(9.0, stock(roti), 0.0)
        assertEquals(2, sales().size)

        compose.onNodeWithContentDescription("Hapus").performClick()
        waitFor { promos().isEmpty() }
        waitForText("Belum ada promo")
    }
}
