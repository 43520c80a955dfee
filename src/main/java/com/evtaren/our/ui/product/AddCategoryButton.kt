/*
 * Shows the confirm button of the add-category dialog. A non-blank name is sent to
 * viewModel.addCategory with a colour string chosen by isCafe, and the dialog is then closed and
 * the name cleared. When the view model reports the new id, it becomes the selected category.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class AddCategoryButton(
    private val viewModel: ProductViewModel,
    private val isCafe: Boolean,
    private val accentColor: Color,
    private val newCategoryName: MutableState<String>,
    private val selectedCategoryId: MutableState<Long?>,
    private val showAddCategoryDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val onClick = remember(viewModel, isCafe) {
            {
                // A blank or whitespace-only name does nothing, so the dialog stays open with its
                // text unchanged.
                if (newCategoryName.value.isNotBlank()) {
                    // The callback sets selectedCategoryId, so the newly created category is
                    // selected as soon as its id is reported.
                    viewModel.addCategory(newCategoryName.value, if (isCafe) "#134B38" else "#8B5CF6") { newId -> selectedCategoryId.value = newId }
                    // The dialog closes and the field is cleared right after the call returns,
                    // without waiting for the id callback.
                    showAddCategoryDialog.value = false
                    newCategoryName.value = ""
                }
            }
        }
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = accentColor)) { AddCategoryLabel() }
    }
}
