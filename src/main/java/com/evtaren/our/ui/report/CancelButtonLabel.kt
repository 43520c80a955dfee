/*
 * Supplies the cancel label "Batal" for a button's row content, drawn in the secondary text
 * colour.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text

internal class CancelButtonLabel(
    private val textSecondary: androidx.compose.ui.graphics.Color,
) {
    @androidx.compose.runtime.Composable
    fun RowScope.Label() {
        Text("Batal", color = textSecondary)
    }
}
