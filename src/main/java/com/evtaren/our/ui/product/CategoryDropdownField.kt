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
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

internal class CategoryDropdownField(
    private val accentColor: Long,
    private val categories: State<List<Category>>,
    private val selectedCategoryId: MutableState<Long?>,
    private val businessType: State<BusinessType>,
    private val expandedCategory: MutableState<Boolean>,
    private val showAddCategoryDialog: MutableState<Boolean>
) : Function3<ExposedDropdownMenuBoxScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ExposedDropdownMenuBoxScope,
        composer: Composer,
        changed: Int
    ) {
        // dirty starts as the caller's change flags and gains a bit recording whether the receiver
        // scope changed; the result decides skipping and is forwarded to the menu call.
        var dirty = changed
        sourceInformation(composer, "C852@44670L2,856@44920L73,850@44543L605,862@45310L28,863@45417L11,864@45468L1106,860@45177L1397:AddProductScreen.kt#u3wabz")
        if ((dirty and 6) == 0) {
            // Record whether the receiver scope changed since the last composition
            val scopeChanged = if ((dirty and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
            dirty = dirty or (if (scopeChanged) 4 else 2)
        }
        // With nothing changed and skipping allowed, the field and menu from the last composition
        // are kept.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1048091856, dirty, -1, "com.evtaren.our.ui.product.AddProductScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddProductScreen.kt:849)")
        }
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
        composer.startReplaceGroup(-924657931)
        sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp")
        var onValueChange = composer.rememberedValue()
        // Input typed into the field is discarded, so only menu choices change the selection; the
        // handler has no captures and is created once.
        if (onValueChange === Composer.Empty) {
            // The field only displays the selection; typed input is ignored
            onValueChange = { _: String -> }
            composer.updateRememberedValue(onValueChange)
        }
        composer.endReplaceGroup()
        val trailingIcon = rememberComposableLambda(278035819, true, CategoryDropdownTrailingIcon(expandedCategory), composer, 54)
        IconicOutlinedTextField(text, onValueChange as (String) -> Unit, label, imageVector, modifier, true, false, accentColor, trailingIcon, composer, 100859952, 64)
        // Reading the flag here makes the menu open and close as the shared state changes.
        val expanded = expandedCategory.value
        composer.startReplaceGroup(-924637425)
        sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp")
        val expandedState = expandedCategory
        var onDismissRequest = composer.rememberedValue()
        // Tapping outside the menu, or another dismiss request, only clears the expansion flag and
        // leaves the selection unchanged.
        if (onDismissRequest === Composer.Empty) {
            onDismissRequest = { expandedState.value = false }
            composer.updateRememberedValue(onDismissRequest)
        }
        composer.endReplaceGroup()
        val menuModifier = Modifier.background(MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).surface)
        val content = rememberComposableLambda(1717675474, true, CategoryMenuItems(accentColor, expandedCategory, showAddCategoryDialog, categories, selectedCategoryId), composer, 54)
        scope.ExposedDropdownMenu(expanded, onDismissRequest as () -> Unit, menuModifier, null, false, null, 0L, 0.0f, 0.0f, null, content, composer, 48, (ExposedDropdownMenuBoxScope.`$stable` shl 3) or 6 or ((dirty shl 3) and 0x70), 1016)
        // Closes the trace section opened above, and only when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
