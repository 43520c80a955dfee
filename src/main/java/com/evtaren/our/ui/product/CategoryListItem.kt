/*
 * Renders one category row from a list by its index, with edit and delete callbacks attached. The
 * callbacks are remembered so recomposition reuses the same instances while their keys stay
 * unchanged.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.evtaren.our.data.local.entity.Category

@Composable
internal fun LazyItemScope.CategoryListItem(
    index: Int,
    items: List<Category>,
    viewModel: ProductViewModel,
    editingCategory: MutableState<Category?>
) {
    // The index must be within items, or the lookup throws.
    val category = items[index]
    // Keyed only on category, so a new action is built only when the category key changes.
    val onEdit = remember(category) { CategoryEditAction(category, editingCategory) }
    // Keyed on both, so switching view model or category builds a new delete action.
    val onDelete = remember(viewModel, category) {
        CategoryDeleteAction(
            viewModel = viewModel,
            category = category
        )
    }
    CategoryRowItem(
        category = category,
        onEdit = onEdit,
        onDelete = onDelete
    )
}
