/*
 * Renders the text of a category chip and switches its style by selection: bold white when
 * selected, and medium weight in textSecondary otherwise.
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

internal class CategoryChipLabel(private val isSelected: Boolean, private val textSecondary: Color, private val cat: String) {

    @Composable
    fun Content() {
        // The label itself carries the 14 by 6 dp padding, so the chip's size comes from the text
        // plus this padding.
        Text(
            text = cat,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = if (isSelected) Color.White else textSecondary,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
