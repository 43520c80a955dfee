/*
 * Supplies the confirm label "Pilih" for a button's row content, tinted with the given colour.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text

internal class PickButtonLabel(
    private val pineGreen: androidx.compose.ui.graphics.Color,
) {
    @androidx.compose.runtime.Composable
    fun RowScope.Label() {
        Text("Pilih", color = pineGreen)
    }
}
