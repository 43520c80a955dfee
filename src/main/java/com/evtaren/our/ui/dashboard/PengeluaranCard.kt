/*
 * Draws a dashboard quick-action tile labelled "Pengeluaran" whose tap sends "Pengeluaran" to
 * onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class PengeluaranCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // modifierWeight is passed through unchanged. remember keyed on onMenuClick keeps one
        // click lambda until a new callback arrives.
        QuickActionCard(
            "Pengeluaran", "Catat beban", Icons.Default.ReceiptLong, 
            Color(0xFFF97316), modifierWeight, remember(onMenuClick) { { onMenuClick("Pengeluaran") } }
        )
    }
}
