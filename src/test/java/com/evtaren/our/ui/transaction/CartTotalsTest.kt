package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.PromoRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J8 cart totals: a wholesale tier prices the line, a BOGO promo adds its free items, tax is added. */
class CartTotalsTest : CashierTest() {
    @Test
    fun aWholesaleTierAndABogoPromoFollowTheirRulesAndTaxIsAdded() {
        store(BusinessType.RETAIL, taxRate = 10.0)
        val (beras) = product("Beras", variant("5kg", 70000.0, 50.0, wholesale = listOf(WholesalePrice(variantId = 0, minQty = 10.0, price = 65000.0))))
        val (kantong) = product("Kantong", variant("Default", 1000.0, 50.0))
        runBlocking {
            singleton<PromoRepository>().insertPromo(Promo(name = "Beli 2 gratis 1", type = "BOGO", buyVariantId = beras, buyQty = 2.0, freeVariantId = kantong, freeQty = 1.0))
        }
        launchAt(1)

        shows("Beras")
        compose.onNodeWithText("Cari SKU, Barang...").performTextInput("Beras")
        tap("+")
        tap("Lihat Pesanan")
        tap("1")
        compose.onNodeWithText("Jumlah (Qty)").performTextReplacement("10")
        tap("Simpan Jumlah")
        // Ten bags reach the 10-bag tier: 10 × 65000 = 650000, tax 10% 65000, total 715000.
        shows("10 x Rp 65.000")
        shows("Rp 715.000")
        scrollListTo("QRIS"); tap("QRIS")
        tap(compose.onNodeWithText("TOTAL", substring = true))

        shows("Pembayaran Berhasil")
        val sale = sales().single()
        assertEquals(715000.0, sale.totalAmount, 0.0)
        // Buying 2 gives 1 free, so 10 bags bring 5 free Kantong at no charge, taken from stock.
        val free = runBlocking { app.transactionRepository.getItemsForTransaction(sale.id) }.single { it.variantId == kantong }
        assertEquals(5.0 to 0.0, free.quantity to free.priceAtTransaction)
        assertEquals(45.0, stock(kantong), 0.0)
    }
}
