/*
 * Shows the search field's placeholder text, choosing wording and colour by store mode.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class SearchPlaceholderContent(
    private val isRetail: Boolean,
    private val isCafeTablet: Boolean
) {
    @Composable
    fun Content() {
        Text(
            text = when {
                // Retail is checked first, so if both flags are true the retail wording and fixed
                // slate colour win.
                isRetail -> "Scan barcode atau cari nama produk..."
                isCafeTablet -> "Cari kopi, minuman, pastry..."
                else -> "Cari produk atau scan barcode..."
            },
            color = if (isRetail) Color(0xFF64748B) else TextSecondary,
            fontSize = 13.sp
        )
    }
}
