/*
 * Supplies the fixed text "Tutup", in the secondary text colour, as the label inside
 * CloseTextButton's content row.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CloseTextButtonLabel(private val textSecondary: Color) {
    @Composable
    operator fun invoke(thisTextButton: RowScope) {
        Text("Tutup", color = textSecondary)
    }
}
