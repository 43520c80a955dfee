/*
 * Renders the fixed label "Tutup" in the textSecondary color given at construction, and is invoked
 * with a RowScope argument.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class CloseButtonText(private val textSecondary: Color) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            text = "Tutup",
            color = textSecondary
        )
    }
}
