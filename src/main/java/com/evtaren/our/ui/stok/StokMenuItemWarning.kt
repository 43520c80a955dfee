/*
 * Draws the low-stock warning entry of the stock menu as one lazy-list item and forwards taps to
 * onNavigateTo.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class StokMenuItemWarning(
    private val onNavigateTo: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Tapping sends "Stok Menipis" as the route key, which is the same text as the title.
        StokMenuItem(
            "Stok Menipis", "Produk yang perlu segera di-restock",
            Icons.Default.Warning, Color(0xFFEF4444), { onNavigateTo("Stok Menipis") }
        )
    }
}
