/*
 * Draws the stock-adjustment entry as one lazy-list item whose title depends on isRetail.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class StokMenuItemEdit(
    private val isRetail: Boolean,
    private val onNavigateTo: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // Both titles lead to the same route: with isRetail = true the item shows "Penyesuaian
        // Manual" but still sends "Penyesuaian Stok".
        StokMenuItem(
            if (isRetail) "Penyesuaian Manual" else "Penyesuaian Stok",
            "Koreksi stok (rusak/bocor/kadaluarsa)",
            Icons.Default.Edit, Color(0xFFF59E0B), { onNavigateTo("Penyesuaian Stok") }
        )
    }
}
