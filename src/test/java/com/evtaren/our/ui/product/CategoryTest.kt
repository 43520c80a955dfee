/*
 * Adds, renames and deletes categories through the tab 13 screen. Each step is checked in the
 * repository rather than on screen. names() re-reads the first emission of the category flow on
 * every call, so waitFor polls it until the expected list appears. The expected lists also fix the
 * order: categories come back sorted by name, which is why the edit and delete buttons at index 0
 * hit the newest entry.
 */
package com.evtaren.our.ui.product

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.repository.CategoryRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** J18: categories are added, renamed and deleted from the category list (tab 13). */
class CategoryTest : AppTest() {
    @Test
    fun categoriesAreAddedRenamedAndDeleted() {
        val categories = singleton<CategoryRepository>()
        runBlocking { categories.insertCategory(Category(name = "Minuman")) }
        fun names() = runBlocking { categories.getAllCategories().first() }.map { it.name }

        launchAt(13)
        waitForText("Minuman")
        compose.onNodeWithContentDescription("Tambah Kategori").performClick()
        compose.onNodeWithText("Nama Kategori *").performTextInput("Makanan")
        compose.onNodeWithText("Simpan").performClick()
        // Makanan sorts before the seeded Minuman, so it is expected first.
        waitFor { names() == listOf("Makanan", "Minuman") }

        waitForText("Makanan")
        // Index 0 is the first row, Makanan, given the name order checked just above.
        compose.onAllNodesWithContentDescription("Edit")[0].performClick()
        // Matches only an editable field inside a dialog, so the rename field is picked rather
        // than any text field on the list behind it.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Camilan")
        compose.onNodeWithText("Simpan").performClick()
        waitFor { names() == listOf("Camilan", "Minuman") }

        waitForText("Camilan")
        // Index 0 is now Camilan. No confirmation step follows, so the tap alone is expected to
        // delete it.
        compose.onAllNodesWithContentDescription("Hapus")[0].performClick()
        waitFor { names() == listOf("Minuman") }
    }
}
