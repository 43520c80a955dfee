/*
 * Imports all three business types' product templates in one running activity. The list screen
 * follows each preference change without a relaunch. Cafe is imported from the empty list's
 * template card. Workshop needs the list empty again, so a search that matches nothing hides the
 * cafe products. Retail is imported through the Template button. imported() polls until every
 * template name is present, and it uses containsAll because products from earlier imports stay in
 * the list. A final check maps each retail product to its category name and compares it with the
 * template's category, upper-cased.
 */
package com.evtaren.our.ui.product

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeProductTemplates
import com.evtaren.our.data.model.RetailProductTemplates
import com.evtaren.our.data.model.WorkshopProductTemplates
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** J19: the cafe, workshop and retail templates of the product list (tab 4) create their products (retail: and categories). */
@Config(qualifiers = "w420dp-h1600dp")
class ProductTemplateTest : AppTest() {
    @Test
    fun eachBusinessTypesTemplateCreatesItsProducts() {
        val repo = singleton<ProductRepository>()
        val prefs = singleton<PreferenceManager>()
        fun imported(names: List<String>) = waitFor { runBlocking { repo.allProductsWithVariants.first() }.map { it.product.name }.containsAll(names) }
        // Set before launch, so the first screen already offers the cafe template.
        runBlocking { prefs.setBusinessType(BusinessType.CAFE) }

        launchAt(4)
        waitForText("Isi dengan 10 Template Cafe")
        compose.onNodeWithText("Isi dengan 10 Template Cafe").performClick()
        compose.onNodeWithText("Gunakan Template").performClick()
        imported(CafeProductTemplates.defaultTemplates.map { it.name })

        // A search that matches nothing empties the list, so the workshop's template card shows.
        runBlocking { prefs.setBusinessType(BusinessType.WORKSHOP) }
        waitForText("Cari produk retail")
        // "zzz" matches no product, so the filtered list is empty even though products exist.
        compose.onNodeWithText("Cari produk retail, barcode, atau kategori...").performTextInput("zzz")
        waitForText("Isi dengan Template Bengkel")
        compose.onNodeWithText("Isi dengan Template Bengkel").performClick()
        // With substring = true the button only needs to contain "Set Dipilih", whatever else its
        // label shows.
        compose.onNodeWithText("Set Dipilih", substring = true).performClick()
        imported(WorkshopProductTemplates.defaultTemplates.map { it.name })

        runBlocking { prefs.setBusinessType(BusinessType.RETAIL) }
        waitForText("Katalog Produk Retail")
        compose.onNodeWithText("Template").performClick()
        compose.onNodeWithText("Terapkan", substring = true).performClick()
        imported(RetailProductTemplates.defaultTemplates.map { it.name })
        // Each retail product lands in its template's category, created under its upper-cased name.
        val categories = runBlocking { repo.allCategories.first() }.associate { it.id to it.name }
        val categoryOf = runBlocking { repo.allProductsWithVariants.first() }.associate { it.product.name to categories[it.product.categoryId] }
        // The comparison follows template order. A product without a category would give null
        // there and fail the assertion.
        assertEquals(RetailProductTemplates.defaultTemplates.map { it.categoryName.uppercase() }, RetailProductTemplates.defaultTemplates.map { categoryOf[it.name] })
    }
}
