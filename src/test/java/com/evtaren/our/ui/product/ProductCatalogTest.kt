package com.evtaren.our.ui.product

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J18: a product with two variants and a wholesale tier, from the product list (tab 4). */
@Config(qualifiers = "w420dp-h2400dp")
class ProductCatalogTest : AppTest() {
    @Test
    fun aProductWithTwoVariantsAndAWholesaleTierIsSaved() {
        val repo = singleton<ProductRepository>()
        val drinks = runBlocking { repo.insertCategory(Category(name = "Minuman")) }
        fun products() = runBlocking { repo.allProductsWithVariants.first() }

        launchAt(4)
        waitForText("Katalog Produk Retail")
        compose.onNodeWithContentDescription("Tambah Produk").performClick()
        compose.onNodeWithText("Nama Produk").performTextInput("Teh Botol")
        compose.onNodeWithText("Pilih Kategori").performClick()
        compose.onNodeWithText("Minuman").performClick()
        compose.onNodeWithText("Tambah Varian").performClick()
        listOf("Botol" to "5000", "Kaleng" to "7000").forEachIndexed { i, (name, price) ->
            compose.onAllNodesWithText("Nama Varian (mis: Merah XL)")[i].performTextInput(name)
            compose.onAllNodesWithText("Harga Jual (Rp)")[i].performTextInput(price)
            compose.onAllNodesWithText("Stok Awal")[i].performTextInput("24")
        }
        compose.onAllNodesWithText("Atur Grosir")[0].performClick()
        compose.onNodeWithText("Min. Qty").performTextInput("12")
        compose.onNodeWithText("Harga Satuan").performTextInput("4500")
        compose.onNodeWithText("Simpan Produk").performClick()

        waitFor { products().singleOrNull()?.variants?.size == 2 }
        val saved = products().single()
        assertEquals(listOf("Teh Botol", drinks, true), listOf(saved.product.name, saved.product.categoryId, saved.product.hasVariants))
        assertEquals(listOf("Botol" to 5000.0, "Kaleng" to 7000.0), saved.variants.map { it.name to it.price })
        val bottle = saved.variants.first { it.name == "Botol" }
        val tiers = runBlocking { repo.getAllWholesalePrices() }
        assertEquals(listOf(Triple(bottle.id, 12.0, 4500.0)), tiers.map { Triple(it.variantId, it.minQty, it.price) })
        waitForText("2 varian (Botol, Kaleng)")
    }
}
