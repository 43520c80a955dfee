/*
 * Draws the Material close icon tinted with the given secondary colour, with no content
 * description, so accessibility services get no label for it.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CloseIconContent internal constructor(
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Close,
            contentDescription = null,
            tint = textSecondary
        )
    }
}
