/*
 * Fills the row of the wholesale button with a 16 dp add icon and a 12 sp label, both drawn in
 * accentColor so the icon and text match the caller's accent.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class VariantItemWholesaleButtonContent(
    private val accentColor: Color,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // contentDescription is null, so screen readers skip the icon and the label text alone
        // describes the button.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = accentColor
        )
        Text(text = "Atur Grosir", color = accentColor, fontSize = 12.sp)
    }

}
