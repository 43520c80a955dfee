/*
 * Draws a dashboard quick-action tile whose tap sends the menu key "Kasir" to onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class TransaksiCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // The key sent is "Kasir", not the shown label "Transaksi". remember keyed on onMenuClick
        // keeps one click lambda until a new callback arrives.
        QuickActionCard(
            "Transaksi", "Mulai penjualan", Icons.Default.ShoppingCart, 
            Color(0xFF3B82F6), modifierWeight, remember(onMenuClick) { { onMenuClick("Kasir") } }
        )
    }
}
