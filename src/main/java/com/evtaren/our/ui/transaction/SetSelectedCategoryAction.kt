/*
 * Click handler that passes the captured category name and the shared selected-category state to
 * `CashierScreen$lambda$27` each time it is invoked.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState

internal class SetSelectedCategoryAction(
    private val cat: String,
    private val selectedCategory: MutableState<String>
) : Function0<Unit> {
    override operator fun invoke() {
        selectedCategory.value = cat
    }
}
