/*
 * Renders the text inside a category filter chip, with colour and weight depending on selection
 * and store mode.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CategoryChipLabel(
    private val isSelected: Boolean,
    private val isRetail: Boolean,
    private val isCafeTablet: Boolean,
    private val cat: String
) {
    @Composable
    fun Content() {
        Text(
            text = cat,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = if (isSelected) Color.White
                else if (isRetail) Color(0xFF64748B)
                else if (isCafeTablet) Color(0xFF7A7E77)
                else TextSecondary,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
