/*
 * Builds the category dropdown's items from constructor-held callbacks, colors and categories;
 * invoke must run inside a dropdown's column. Every item shares the expandedCategory state and
 * sets it false on click, closing the menu.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.evtaren.our.data.local.entity.Category

// Content of the category dropdown: an "add new category" entry, a divider, then one entry per category.
internal class CafeDropdownMenuContent(
    private val onAddNewCategoryClick: () -> Unit,
    private val cardBorder: Color,
    private val categories: List<Category>,
    private val pineGreen: Color,
    private val expandedCategory: MutableState<Boolean>,
    private val onCategoryChange: (Long) -> Unit,
    private val textPrimary: Color
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val text = newCategoryLabel(pineGreen)
        // Keyed on the callback, so the same lambda survives recompositions until a different
        // callback is passed.
        val onAddClick = remember(onAddNewCategoryClick) {
            {
                expandedCategory.value = false
                onAddNewCategoryClick()
            }
        }
        DropdownMenuItem(
            text = text,
            onClick = onAddClick
        )
        // With an empty category list, only the add entry and this divider are drawn.
        HorizontalDivider(color = cardBorder)
        for (category in categories) {
            // Keyed per category, so each item's lambda captures its own category id rather than
            // another entry's.
            val onClick = remember(onCategoryChange, category) {
                {
                    // Reports the selection first, then closes the menu.
                    onCategoryChange(category.id)
                    expandedCategory.value = false
                }
            }
            DropdownMenuItem(
                text = categoryItemText(category, textPrimary),
                onClick = onClick
            )
        }
    }
}
