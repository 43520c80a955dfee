/*
 * Acts as a click callback that asks the view model to delete a category.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Category

internal class CategoryDeleteAction(
    private val viewModel: ProductViewModel,
    private val category: Category
) : () -> Unit {
    override fun invoke() {
        viewModel.deleteCategory(category)
    }
}
