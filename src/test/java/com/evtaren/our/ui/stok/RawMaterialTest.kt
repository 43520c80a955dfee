/*
 * Drives the raw material screens from the Stok tab. It adds a milk material, imports every
 * default template and links the milk into a product's recipe. A UI sale then checks that the
 * recipe draws the milk from stock and logs a usage movement. Repository reads after each UI step
 * confirm what was stored, not only what is displayed.
 */
package com.evtaren.our.ui.stok

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.model.RawMaterialTemplates
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.RawMaterialRepository
import com.evtaren.our.data.repository.RecipeRepository
import com.evtaren.our.ui.transaction.CashierTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J21 raw materials and a recipe, from the Stok tab (21), and a sale (tab 1) using it; J19's raw material template. */
class RawMaterialTest : CashierTest() {
    @Test
    fun aRawMaterialIsAddedTheTemplateImportedAndARecipeLinksItToAProduct() {
        val materials = singleton<RawMaterialRepository>()
        val variantId = runBlocking {
            // The returned variant id is what the recipe is expected to point at in the assertion
            // below.
            singleton<ProductRepository>().insertProductAndGetVariantId(Product(name = "Es Kopi Susu"), 18000.0, 0.0, 5.0)
        }
        // Reads only the first emission of the flow, so each call gives the names stored at that
        // moment.
        fun materialNames() = runBlocking { materials.allRawMaterials.first() }.map { it.name }

        val activity = launchAt(21)
        waitForText("Obat & Barang")
        compose.onNodeWithText("Obat & Barang").performClick()
        waitForText("Tambah Stok Masuk")
        // The entry may lie below the visible list, so it is scrolled into view before the click.
        scrollListTo("Bahan Baku")
        compose.onNodeWithText("Bahan Baku").performClick()
        waitForText("Bahan Baku & Resep")

        compose.onNodeWithContentDescription("Tambah Bahan Baku").performClick()
        compose.onNodeWithText("Nama Bahan").performTextInput("Susu Segar")
        compose.onNodeWithText("ml").performClick()
        compose.onNodeWithText("Harga Modal per Satuan").performTextInput("20")
        compose.onNodeWithText("Stok Awal").performTextInput("1000")
        compose.onNodeWithText("Simpan").performClick()
        waitFor { "Susu Segar" in materialNames() }
        val milk = runBlocking { materials.allRawMaterials.first() }.single { it.name == "Susu Segar" }
        // The milk was saved in ml, at cost 20 per ml, with 1000 ml in stock.
        assertEquals(listOf("ml", 20.0, 1000.0), listOf(milk.unit, milk.costPrice, milk.stock))

        compose.onNodeWithText("Template").performClick()
        compose.onNodeWithText("Tümünü Ekle").performClick()
        // `containsAll` lets the earlier "Susu Segar" stay in the list. It only requires that
        // every template name is now present.
        waitFor { materialNames().containsAll(RawMaterialTemplates.defaultTemplates.map { it.name }) }

        compose.onNodeWithText("Resep Produk").performClick()
        compose.onNodeWithText("Es Kopi Susu").performClick()
        compose.onNodeWithText("Tambah Bahan ke Resep").performClick()
        scrollListTo("Susu Segar (ml)")
        compose.onNodeWithText("Susu Segar (ml)").performClick()
        compose.onNodeWithText("Jumlah per porsi (ml)").performTextInput("150")
        compose.onNodeWithText("Simpan").performClick()
        // The recipe cost is 150 ml × 20 = 3000.
        waitForText("1 bahan • Modal Rp 3000")
        // `single()` asserts that only one recipe exists.
        val recipe = runBlocking { singleton<RecipeRepository>().getAllRecipes().first() }.single().recipeItem
        assertEquals(listOf(variantId, milk.id, 150.0), listOf(recipe.variantId, recipe.rawMaterialId, recipe.quantityRequired))

        // A sale of the variant takes its recipe's milk from stock and logs the usage.
        openTab(activity, 1)
        shows("Es Kopi Susu")
        tap("+")
        tap("Lihat Pesanan")
        scrollListTo("QRIS"); tap("QRIS")
        // The pay button's label includes the total, so it is matched by the "TOTAL" substring.
        tap(compose.onNodeWithText("TOTAL", substring = true))
        shows("Pembayaran Berhasil")
        // One portion uses 150 ml, so stock goes from 1000 to 850.
        assertEquals(850.0, runBlocking { materials.getRawMaterialById(milk.id)!!.stock }, 0.0)
        // The movements are read straight from the database's DAO, and the usage entry must be the
        // only one of type "USAGE".
        val usage = runBlocking { DatabaseModule.provideAppDatabase(app).rawMaterialMovementDao().getAllMovements().first() }.single { it.type == "USAGE" }
        // The usage must name the milk, the 150 ml used and the id of the one stored sale as its
        // reference.
        assertEquals(listOf(milk.id, 150.0, sales().single().id), listOf(usage.rawMaterialId, usage.quantity, usage.referenceId))
    }
}
