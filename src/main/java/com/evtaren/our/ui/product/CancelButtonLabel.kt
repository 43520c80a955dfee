/*
 * Shows the fixed "Batal" cancel label in the given secondary color, for use inside a button's row
 * content.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.CancelButtonLabel(
    textSecondary: Color
) {
    Text("Batal", color = textSecondary)
}
