/*
 * Walks one product through stock in, a manual stock count adjustment and the stock history on the
 * Stok tab. Each UI save is confirmed by polling the variant's stored stock before the next step
 * begins. The history must finally list both changes with their signed amounts.
 */
package com.evtaren.our.ui.stok

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** J20: stock in, stock adjustment (opname) and stock history, from the Stok tab (21). */
class StockTest : AppTest() {
    @Test
    fun stockInAndOpnameChangeTheStockAndShowInTheHistory() {
        val products = singleton<ProductRepository>()
        // The trailing 10.0 is the starting stock, as the 15 expected after adding 5 shows.
        runBlocking { products.insertProductWithDefaultVariant(Product(name = "Gula Pasir"), 15000.0, 10.0) }
        // Asserts that the product has exactly one variant and returns its current stock from the
        // first flow emission.
        fun stock() = runBlocking { products.allProductsWithVariants.first() }.single().variants.single().stock

        launchAt(21)
        waitForText("Obat & Barang")
        compose.onNodeWithText("Obat & Barang").performClick()

        waitForText("Tambah Stok Masuk")
        compose.onNodeWithText("Tambah Stok Masuk").performClick()
        waitForText("Pilih Produk")
        compose.onNodeWithText("Pilih Produk").performClick()
        waitForText("Gula Pasir")
        compose.onNodeWithText("Gula Pasir").performClick()
        compose.onNodeWithText("Jumlah Masuk").performTextInput("5")
        compose.onNodeWithText("Simpan Stok Masuk").performClick()
        // 10 in stock plus 5 received gives 15.
        waitFor { stock() == 15.0 }

        waitForText("Tambah Stok Masuk")
        scrollListTo("Penyesuaian Manual")
        compose.onNodeWithText("Penyesuaian Manual").performClick()
        waitForText("Pilih Produk")
        compose.onNodeWithText("Pilih Produk").performClick()
        waitForText("Gula Pasir")
        compose.onNodeWithText("Gula Pasir").performClick()
        // The field is found by its placeholder text. The value entered is the counted quantity,
        // not a difference.
        compose.onNodeWithText("Contoh: 12").performTextInput("12")
        // The counted 12 against 15 in stock gives −3, which the screen must preview before
        // saving.
        waitForText("Selisih -3 (stok berkurang)")
        scrollListTo("Simpan Penyesuaian")
        compose.onNodeWithText("Simpan Penyesuaian").performClick()
        // The adjustment sets stock to the counted 12, not to 15 − 12.
        waitFor { stock() == 12.0 }

        waitForText("Tambah Stok Masuk")
        scrollListTo("Riwayat Stok")
        compose.onNodeWithText("Riwayat Stok").performClick()
        waitForText("Penyesuaian (Turun)")
        compose.onNodeWithText("Stok Masuk").assertExists()
        compose.onNodeWithText("+5").assertExists()
        // Both entries are shown with their sign: +5 for the stock in and −3 for the adjustment.
        compose.onNodeWithText("-3").assertExists()
    }
}
