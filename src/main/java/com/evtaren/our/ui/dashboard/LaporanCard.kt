/*
 * Draws a dashboard quick-action tile labelled "Laporan" whose tap sends the same string "Laporan"
 * to onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class LaporanCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // remember keyed on onMenuClick gives QuickActionCard the same click lambda across
        // recompositions until the callback instance changes.
        QuickActionCard(
            "Laporan", "Lihat laporan", Icons.Default.Assessment, 
            Color(0xFF10B981), modifierWeight, remember(onMenuClick) { { onMenuClick("Laporan") } }
        )
    }
}
