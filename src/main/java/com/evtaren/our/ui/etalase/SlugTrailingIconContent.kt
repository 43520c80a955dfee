/*
 * Chooses the slug field's trailing icon from three states. If editing is not allowed, it shows a
 * pencil button. If the slug is editable and non-blank, it shows a green check or a red error
 * based on isSlugAvailable. If the editable slug is blank, it shows nothing. The pencil only sets
 * the shared edit-mode flag to true, and the parent recomputes its lock.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
internal fun SlugTrailingIconContent(
    canEditSlug: Boolean,
    isSlugAvailable: Boolean,
    isSlugEditMode: MutableState<Boolean>,
    primaryAccent: Color,
    slugInput: MutableState<String>
) {
    if (!canEditSlug) {
        IconButton(
            onClick = { isSlugEditMode.value = true }
        ) {
            SlugEditIconContent(primaryAccent = primaryAccent)
        }
    } else if (slugInput.value.isNotBlank()) {
        if (isSlugAvailable) {
            Icon(
                imageVector = Icons.Default.CheckCircle,
                contentDescription = "Tersedia",
                tint = Color(0xFF10B981)
            )
        } else {
            Icon(
                imageVector = Icons.Default.Error,
                contentDescription = "Tidak Tersedia",
                tint = Color(0xFFEF4444)
            )
        }
    }
}
