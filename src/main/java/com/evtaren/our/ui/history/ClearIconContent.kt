/*
 * Shows a small 16dp clear icon tinted with the given secondary colour.
 */
package com.evtaren.our.ui.history

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ClearIconContent(textSecondary: Color) {
    // The content description gives screen readers a label. The icon has no click handling of its
    // own.
    Icon(
        imageVector = Icons.Default.Clear,
        contentDescription = "Hapus",
        modifier = Modifier.size(16.dp),
        tint = textSecondary,
    )
}
