/*
 * Draws a dashboard quick-action tile labelled "Shift Kasir" whose tap sends the key "Shift Baru"
 * to onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class ShiftKasirCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // The key sent, "Shift Baru", differs from the label. remember keyed on onMenuClick keeps
        // the lambda stable across recompositions.
        QuickActionCard(
            "Shift Kasir", "Buka shift", Icons.Default.Schedule, 
            Color(0xFFEF4444), modifierWeight, remember(onMenuClick) { { onMenuClick("Shift Baru") } }
        )
    }
}
