/*
 * Renders the text of one category filter chip. Its colour and weight switch on isSelected: white
 * and bold when selected, textSecondary at medium weight otherwise. The caller only has to flip
 * that flag to restyle the chip.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun CategoryChip(
    isSelected: Boolean,
    textSecondary: Color,
    cat: String
) {
    Text(
        text = cat,
        color = if (isSelected) Color.White else textSecondary,
        fontSize = 12.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp)
    )
}
