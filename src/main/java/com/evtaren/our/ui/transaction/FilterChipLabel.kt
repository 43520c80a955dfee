/*
 * Renders a filter chip's text in white bold when selected and in a muted medium weight otherwise.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FilterChipLabel(isSelected: Boolean, filter: String) {
    val labelColor = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant
    val weight = if (isSelected) FontWeight.Bold else FontWeight.Medium
    Text(
        text = filter,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        color = labelColor,
        fontSize = 12.sp,
        fontWeight = weight
    )
}
