/*
 * Draws the raw-ingredients entry of the stock menu as one lazy-list item and reports taps through
 * onNavigateTo.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class StokMenuItemKitchen(
    private val onNavigateTo: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // The route key sent on tap, "Bahan Baku", is the same text as the title.
        StokMenuItem(
            "Bahan Baku", "Kelola bahan mentah untuk F&B",
            Icons.Default.Kitchen, Color(0xFFF59E0B), { onNavigateTo("Bahan Baku") }
        )
    }
}
