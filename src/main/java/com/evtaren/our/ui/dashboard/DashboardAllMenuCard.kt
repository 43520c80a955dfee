/*
 * Shows a single "Lainnya" quick action card whose tap sends "Semua Menu" to onMenuClick. Unlike
 * the dashboard sections, Content has no LazyItemScope receiver. The caller must build the sizing
 * modifier, for example a Row weight, and pass it in as modifierWeight.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class DashboardAllMenuCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit,
) {
    @Composable
    fun Content() {
        QuickActionCard(
            label = "Lainnya",
            subLabel = "Semua menu",
            icon = Icons.Default.Apps,
            baseColor = Color(0xFF64748B),
            modifier = modifierWeight,
            onClick = { onMenuClick("Semua Menu") },
        )
    }
}
