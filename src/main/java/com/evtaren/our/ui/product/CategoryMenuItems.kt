/*
 * Builds the contents of the category dropdown menu: an "add" entry, a divider, then one entry per
 * category in the current list. The class serves as a composable lambda body invoked with a
 * ColumnScope and the Composer, and it reads and writes state holders shared with the field that
 * opens the menu. Clicking the add entry closes the menu and raises the dialog flag, while
 * clicking a category stores its id as the selection and closes the menu. Click handlers are kept
 * in the composition so a recomposition reuses them instead of allocating new ones.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import com.evtaren.our.data.local.entity.Category

/**
 * Every state holder here is the same instance the dropdown field holds, so a write from a menu
 * click is seen by the field on its next recomposition.
 */
internal class CategoryMenuItems(
    private val accentColor: Long,
    private val expandedCategory: MutableState<Boolean>,
    private val showAddCategoryDialog: MutableState<Boolean>,
    private val categories: State<List<Category>>,
    private val selectedCategoryId: MutableState<Long?>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C866@45563L85,867@45696L173,865@45502L401,872@45976L11,872@45936L60,*875@46163L68,876@46283L189,874@46098L412:AddProductScreen.kt#u3wabz")
        // When the caller reports no change and the composer allows skipping, the items emitted
        // last time are kept as they are.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1717675474, changed, -1, "com.evtaren.our.ui.product.AddProductScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddProductScreen.kt:865)")
        }
        val addText = rememberComposableLambda(-1574120446, true, AddCategoryMenuItemContent(accentColor), composer, 54)
        composer.startReplaceGroup(2090100063)
        sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp")
        val expanded = expandedCategory
        val showDialog = showAddCategoryDialog
        // This handler captures only the two state holders, which never change for this instance,
        // so it is built once, on the first composition when the slot is still Composer.Empty, and
        // reused afterwards.
        var onAddClick = composer.rememberedValue()
        if (onAddClick === Composer.Empty) {
            // Close the menu and open the "add category" dialog
            onAddClick = {
                expanded.value = false
                showDialog.value = true
            }
            composer.updateRememberedValue(onAddClick)
        }
        composer.endReplaceGroup()
        DropdownMenuItem(addText, onAddClick as () -> Unit, null, null, null, false, null, null, null, composer, 54, 508)
        HorizontalDivider(null, 0.0f, MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).outline, composer, 0, 3)
        val selectedId = selectedCategoryId
        val expandedState = expandedCategory
        // Reading categories.value during composition ties this menu to the list, so a new list
        // recomposes it; an empty list leaves only the add entry and the divider.
        for (category in categories.value) {
            val itemText = rememberComposableLambda(-1082122427, true, CategoryMenuItemContent(category), composer, 54)
            composer.startReplaceGroup(689599950)
            sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp")
            // Unlike the add handler, this one captures category.id, so it is rebuilt whenever
            // this slot sees a different category object; for example, if ids [3, 7] are reordered
            // to [7, 3], the first slot gets a new handler that selects 7.
            val categoryChanged = composer.changed(category)
            var onCategoryClick = composer.rememberedValue()
            if (categoryChanged || onCategoryClick === Composer.Empty) {
                onCategoryClick = {
                    selectedId.value = category.id
                    expandedState.value = false
                }
                composer.updateRememberedValue(onCategoryClick)
            }
            composer.endReplaceGroup()
            DropdownMenuItem(itemText, onCategoryClick as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
