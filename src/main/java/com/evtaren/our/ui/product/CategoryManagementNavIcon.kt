/*
 * Draws a back-arrow icon button that runs the given callback on click.
 */
package com.evtaren.our.ui.product

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun CategoryManagementNavIcon(
    onNavigateBack: () -> Unit
) {
    // The content description is null, so screen readers get no label for this button.
    IconButton(
        onClick = onNavigateBack,
        content = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null
            )
        }
    )
}
