/*
 * Draws the Material close icon, tinted with the given colour. Screen readers announce it by its
 * content description, "Tutup".
 */
package com.evtaren.our.ui.product

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun CloseIcon(textSecondary: Color) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Tutup",
        tint = textSecondary
    )
}
