/*
 * Builds a product through the form on tab 4 and checks each stage in the repository. First,
 * saving without a name shows a message and stores nothing. Then the name, category, two variants
 * and a wholesale tier on the first variant are filled in and saved. Next an edit renames the
 * product and reprices one variant, and the wholesale tier is checked to still point at the same
 * variant id, which shows editing keeps variant ids. Last, the product is deleted. products()
 * reads the first emission of the product flow on each call, so waitFor can poll it.
 */
package com.evtaren.our.ui.product

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J18: a product with two variants and a wholesale tier, from the product list (tab 4): refused without a name, added, edited, deleted. */
@Config(qualifiers = "w420dp-h2400dp")
class ProductCatalogTest : AppTest() {
    @Test
    fun aProductWithTwoVariantsAndAWholesaleTierIsSaved() {
        val repo = singleton<ProductRepository>()
        // insertCategory returns the new id, compared below with the saved product's categoryId.
        val drinks = runBlocking { repo.insertCategory(Category(name = "Minuman")) }
        fun products() = runBlocking { repo.allProductsWithVariants.first() }

        launchAt(4)
        waitForText("Katalog Produk Retail")
        compose.onNodeWithContentDescription("Tambah Produk").performClick()
        // Without a name the form shows its message and stores nothing.
        compose.onNodeWithText("Simpan Produk").performClick()
        waitForText("Nama produk wajib diisi")
        // Nothing is inserted while the name is empty.
        assertEquals(0, products().size)
        compose.onNodeWithText("Nama Produk").performTextInput("Teh Botol")
        compose.onNodeWithText("Pilih Kategori").performClick()
        compose.onNodeWithText("Minuman").performClick()
        compose.onNodeWithText("Tambah Varian").performClick()
        // Index i fills the i-th variant row. The test expects two rows after the single Tambah
        // Varian tap.
        listOf("Botol" to "5000", "Kaleng" to "7000").forEachIndexed { i, (name, price) ->
            compose.onAllNodesWithText("Nama Varian (mis: Merah XL)")[i].performTextInput(name)
            compose.onAllNodesWithText("Harga Jual (Rp)")[i].performTextInput(price)
            compose.onAllNodesWithText("Stok Awal")[i].performTextInput("24")
        }
        // The tier is attached to the first variant row, Botol, as the tier check below confirms
        // by variant id.
        compose.onAllNodesWithText("Atur Grosir")[0].performClick()
        compose.onNodeWithText("Min. Qty").performTextInput("12")
        compose.onNodeWithText("Harga Satuan").performTextInput("4500")
        compose.onNodeWithText("Simpan Produk").performClick()

        // singleOrNull keeps the poll from throwing while the list is still empty.
        waitFor { products().singleOrNull()?.variants?.size == 2 }
        val saved = products().single()
        assertEquals(listOf("Teh Botol", drinks, true), listOf(saved.product.name, saved.product.categoryId, saved.product.hasVariants))
        assertEquals(listOf("Botol" to 5000.0, "Kaleng" to 7000.0), saved.variants.map { it.name to it.price })
        val bottle = saved.variants.first { it.name == "Botol" }
        val tiers = runBlocking { repo.getAllWholesalePrices() }
        // Exactly one tier: Botol, minimum 12 units, unit price 4500.
        assertEquals(listOf(Triple(bottle.id, 12.0, 4500.0)), tiers.map { Triple(it.variantId, it.minQty, it.price) })
        waitForText("2 varian (Botol, Kaleng)")

        // Editing renames it and reprices Kaleng; Botol keeps its wholesale tier.
        compose.onNodeWithText("Edit").performClick()
        // The edit form shows stored prices as Double text, so the field is found by "7000.0".
        waitForText("7000.0")
        compose.onNodeWithText("Teh Botol").performTextReplacement("Teh Botol Dingin")
        // Only Kaleng's field shows "7000.0". Botol's shows "5000.0", so the replacement cannot
        // hit the wrong variant.
        compose.onNodeWithText("7000.0").performTextReplacement("7500")
        compose.onNodeWithText("Simpan Produk").performClick()
        waitFor { products().single().variants.map { it.price } == listOf(5000.0, 7500.0) }
        assertEquals("Teh Botol Dingin", products().single().product.name)
        // The tier still references the original Botol id, so the edit updated the variants in
        // place instead of recreating them.
        assertEquals(listOf(bottle.id to 4500.0), runBlocking { repo.getAllWholesalePrices() }.map { it.variantId to it.price })

        waitForText("Teh Botol Dingin")
        // No confirmation step follows, so this tap alone is expected to remove the product.
        compose.onNodeWithText("Hapus").performClick()
        waitFor { products().isEmpty() }
    }
}
