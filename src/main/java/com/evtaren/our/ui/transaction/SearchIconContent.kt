/*
 * Draws the search field's leading magnifier icon at 20 dp.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size

class SearchIconContent(private val isRetail: Boolean) {
    @Composable
    fun Content() {
        // Retail mode tints with the same fixed slate colour as the retail placeholder; other
        // modes use the shared getTextSecondary colour.
        Icon(
            Icons.Default.Search,
            contentDescription = "Search",
            modifier = Modifier.size(20.dp),
            tint = if (isRetail) Color(0xFF64748B) else TextSecondary
        )
    }
}
