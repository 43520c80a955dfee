/*
 * Builds the contents of the category dropdown menu: an "add" entry, a divider, then one entry per
 * category in the current list. The class is called inside the dropdown menu's column,
 * and it reads and writes state holders shared with the field that
 * opens the menu. Clicking the add entry closes the menu and raises the dialog flag, while
 * clicking a category stores its id as the selection and closes the menu. Click handlers are kept
 * in the composition so a recomposition reuses them instead of allocating new ones.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.local.entity.Category

/**
 * Every state holder here is the same instance the dropdown field holds, so a write from a menu
 * click is seen by the field on its next recomposition.
 */
internal class CategoryMenuItems(
    private val accentColor: Color,
    private val expandedCategory: MutableState<Boolean>,
    private val showAddCategoryDialog: MutableState<Boolean>,
    private val categories: State<List<Category>>,
    private val selectedCategoryId: MutableState<Long?>
) {
    @Composable
    operator fun invoke() {
        val expanded = expandedCategory
        val showDialog = showAddCategoryDialog
        // This handler captures only the two state holders, which never change for this instance,
        // so it is built once and reused afterwards.
        val onAddClick = remember(expanded, showDialog) {
            // Close the menu and open the "add category" dialog
            {
                expanded.value = false
                showDialog.value = true
            }
        }
        DropdownMenuItem(text = { AddCategoryMenuItemContent(accentColor) }, onClick = onAddClick)
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
        val selectedId = selectedCategoryId
        val expandedState = expandedCategory
        // Reading categories.value during composition ties this menu to the list, so a new list
        // recomposes it; an empty list leaves only the add entry and the divider.
        for (category in categories.value) {
            // Unlike the add handler, this one captures category.id, so it is rebuilt whenever
            // this slot sees a different category object; for example, if ids [3, 7] are reordered
            // to [7, 3], the first slot gets a new handler that selects 7.
            val onCategoryClick = remember(category) {
                {
                    selectedId.value = category.id
                    expandedState.value = false
                }
            }
            DropdownMenuItem(text = { CategoryMenuItemContent(category) }, onClick = onCategoryClick)
        }
    }
}
