/*
 * Shows a full-width outlined text field for typing a new category name, bound to a MutableState
 * that the caller owns. Each edit goes through a private setter into that state, and the field
 * reads the value back on recomposition, so the caller sees the text as it is typed. Colors come
 * from the Material theme, with the caller's accent color used only for the focused border.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("UNCHECKED_CAST")
private fun setNewCategoryName(newCategoryName: MutableState<String>, value: String) { newCategoryName.value = value }

@Composable
fun NewCategoryTextField(
    accentColor: Color,
    newCategoryName: MutableState<String>
) {
    // The label slot is an empty lambda, so no label text is shown.
    OutlinedTextField(
        value = newCategoryName.value,
        onValueChange = { setNewCategoryName(newCategoryName, it) },
        modifier = Modifier.fillMaxWidth(),
        label = { },
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onBackground,
            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.background,
            unfocusedContainerColor = MaterialTheme.colorScheme.background,
            focusedBorderColor = accentColor,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline
        ),
        shape = RoundedCornerShape(10.dp)
    )
}
