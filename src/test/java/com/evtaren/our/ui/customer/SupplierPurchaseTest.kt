/*
 * Runs the supplier and purchase screens end to end. It seeds supplier PT Lama and product Beras
 * 5kg with stock 2. In tab 43 it adds CV Tani Makmur, edits it and deletes PT Lama, then checks
 * the stored rows. Tab 17 then refuses a purchase order without items and accepts one of 10 units
 * at 62000. The test checks the purchase record, the raised stock and the new capital price, and
 * finally the price record in tab 42.
 */
package com.evtaren.our.ui.customer

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PurchaseRepository
import com.evtaren.our.data.repository.SupplierRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** J23 suppliers (tab 43: add, edit, delete), J22 a purchase that raises stock (tab 17, refused without items) and its price record (tab 42). */
class SupplierPurchaseTest : AppTest() {
    @Test
    fun suppliersAreManagedAndAPurchaseRaisesStockAndRecordsItsPrice() {
        val products = singleton<ProductRepository>()
        val suppliers = singleton<SupplierRepository>()
        val purchases = singleton<PurchaseRepository>()
        runBlocking {
            suppliers.addSupplier("PT Lama", "", "")
            // The last argument, 2.0, is the starting stock that the purchase of 10 later raises
            // to 12.
            products.insertProductAndGetVariantId(Product(name = "Beras 5kg"), 75000.0, 60000.0, 2.0)
        }
        // Turns each supplier into a name, phone and address triple, so the whole list can be
        // compared in one equality check.
        fun supplierRows() = runBlocking { suppliers.allSuppliers.first() }.map { Triple(it.name, it.phone, it.address) }

        val activity = launchAt(43)
        waitForText("PT Lama")
        compose.onNodeWithContentDescription("Tambah Supplier").performClick()
        compose.onNodeWithText("Nama *").performTextInput("CV Tani Makmur")
        compose.onNodeWithText("No. HP").performTextInput("0811")
        compose.onNodeWithText("Simpan").performClick()
        // Waits until the Tambah Supplier text is gone, which means the add dialog has closed
        // after saving.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Tambah Supplier").fetchSemanticsNodes().isEmpty() }
        // By name, CV Tani Makmur sorts before PT Lama, so index 0 edits the new supplier.
        compose.onAllNodesWithContentDescription("Ubah")[0].performClick() // rows are sorted by name
        compose.onNodeWithText("Alamat").performTextInput("Jl. Pasar 1")
        compose.onNodeWithText("Simpan").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ubah Supplier").fetchSemanticsNodes().isEmpty() }
        // Index 1 is PT Lama, which is deleted. The wait then expects only the edited CV Tani
        // Makmur, now with its address.
        compose.onAllNodesWithContentDescription("Hapus")[1].performClick()
        waitFor { supplierRows() == listOf(Triple("CV Tani Makmur", "0811", "Jl. Pasar 1")) }

        openTab(activity, 17)
        waitForText("Pembelian Barang Masuk")
        compose.onNodeWithText("Supplier *").performClick()
        compose.onNodeWithText("CV Tani Makmur").performClick()
        scrollListTo("Tambah ke Daftar")
        // Submitting with an empty list must show the toast and store no purchase.
        compose.onNodeWithText("Submit PO").performClick()
        assertEquals("Tambahkan minimal 1 item pesanan", ShadowToast.getTextOfLatestToast())
        assertEquals(0, runBlocking { purchases.allPurchases.first() }.size)
        compose.onNodeWithText("Produk").performClick()
        compose.onNodeWithText("Beras 5kg").performClick()
        compose.onNodeWithText("Qty").performTextInput("10")
        // Replacement clears whatever the field already holds before 62000 is entered.
        compose.onNodeWithText("Harga Beli").performTextReplacement("62000")
        compose.onNodeWithText("Tambah ke Daftar").performClick()
        compose.onNodeWithText("Submit PO").performClick()
        waitFor { runBlocking { purchases.allPurchases.first() }.isNotEmpty() }
        val purchase = runBlocking { purchases.allPurchases.first() }.single()
        // 10 × 62000 = 620000 is the stored total. The type and status hold the texts shown.
        assertEquals(listOf("CV Tani Makmur", "Pembelian", "Submit PO", 620000.0),
            listOf(purchase.supplierName, purchase.type, purchase.status, purchase.totalAmount))
        val variant = runBlocking { products.allProductsWithVariants.first() }.single().variants.single()
        // Stock goes from 2 to 12, and the capital price becomes the purchase price of 62000.
        assertEquals(12.0 to 62000.0, variant.stock to variant.capitalPrice)

        openTab(activity, 42)
        waitForText("Catatan Harga Beli")
        waitForText("Rp 62.000")
        compose.onNodeWithText("Beras 5kg").assertExists()
        compose.onNodeWithText("CV Tani Makmur", substring = true).assertExists()
    }
}
