/*
 * Acts as a click callback that marks one category as being edited.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.MutableState

import com.evtaren.our.data.local.entity.Category

internal class CategoryEditAction(
    private val category: Category,
    private val editingCategory: MutableState<Category?>
) : () -> Unit {
    override fun invoke() {
        // Writing the shared state hands this category to whatever code observes editingCategory.
        editingCategory.value = category
    }
}
