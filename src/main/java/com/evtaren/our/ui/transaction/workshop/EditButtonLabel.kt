/*
 * Shows the fixed "Ubah" edit label, coloured by mode.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.EditButtonLabel(
    isServiceMode: Boolean,
    cobaltBlue: Color,
    emeraldGreen: Color
) {
    Text(
        text = "Ubah",
        color = if (isServiceMode) cobaltBlue else emeraldGreen
    )
}
