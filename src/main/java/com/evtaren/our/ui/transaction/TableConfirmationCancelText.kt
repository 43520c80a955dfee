/*
 * Supplies the cancel label for a row-scoped button slot, drawing the literal "Batal" in the given
 * secondary color. The row scope is not used.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private class TableConfirmationCancelText(
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke(scope: RowScope) = Text(text = "Batal", color = textSecondary)
}
