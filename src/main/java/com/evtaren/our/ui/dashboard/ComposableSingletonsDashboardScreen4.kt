/*
 * Shows a fixed empty-state message as lazy list item content, in textSecondary at 12.sp.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The 16.dp vertical padding sits on the Text itself, so the gap comes with the message.
 */
internal val screenLambda4: @Composable LazyItemScope.() -> Unit = @Composable {
    Text(
        text = "Belum ada data penjualan", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp, 
        modifier = Modifier.padding(vertical = 16.dp)
    )
}
