/*
 * Renders the category picker as a read-only outlined text field anchored to an exposed dropdown
 * menu. The field shows the name of the selected category, or a placeholder when none matches,
 * with a label chosen from the business type and a trailing icon driven by the expansion flag.
 * Below it, the menu is shown while that flag is true, and its items come from CategoryMenuItems,
 * which receives the same state holders. The expansion flag is shared three ways: the icon reads
 * it, dismissal clears it, and choosing an item or the add entry clears it too.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

@OptIn(ExperimentalMaterial3Api::class)
internal class CategoryDropdownField(
    private val accentColor: Color,
    private val categories: State<List<Category>>,
    private val selectedCategoryId: MutableState<Long?>,
    private val businessType: State<BusinessType>,
    private val expandedCategory: MutableState<Boolean>,
    private val showAddCategoryDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Finds the category whose id equals the stored selection; a null selection, or an id not
        // in the list, gives null. For example, selection 7 over ids [3, 7] returns the second
        // element, while selection 9 returns null.
        val selectedCategory = categories.value.firstOrNull { category ->
            val selectedId = selectedCategoryId.value
            selectedId != null && category.id == selectedId
        }
        // A null lookup falls back to the fixed placeholder text, so the field is never blank.
        val text = selectedCategory?.name ?: "Pilih Kategori"
        val label = EcosystemHelper.getCategoryName(businessType.value)
        val imageVector = Icons.Default.GridView
        // menuAnchor is a member of the receiver scope, so it can only be built inside it; this
        // modifier is what positions the menu against this field.
        val modifier = with(scope) { Modifier.menuAnchor() }
        // Input typed into the field is discarded, so only menu choices change the selection; the
        // handler has no captures and is created once.
        val onValueChange = remember {
            // The field only displays the selection; typed input is ignored
            { _: String -> }
        }
        IconicOutlinedTextField(text, onValueChange, label, imageVector, modifier, true, labelColor = accentColor, trailingIcon = { CategoryDropdownTrailingIcon(expandedCategory) })
        // Reading the flag here makes the menu open and close as the shared state changes.
        val expanded = expandedCategory.value
        // Tapping outside the menu, or another dismiss request, only clears the expansion flag and
        // leaves the selection unchanged.
        val onDismissRequest = remember(expandedCategory) { { expandedCategory.value = false } }
        val menuModifier = Modifier.background(MaterialTheme.colorScheme.surface)
        with(scope) {
            ExposedDropdownMenu(expanded, onDismissRequest, menuModifier) {
                CategoryMenuItems(accentColor, expandedCategory, showAddCategoryDialog, categories, selectedCategoryId)()
            }
        }
    }
}
