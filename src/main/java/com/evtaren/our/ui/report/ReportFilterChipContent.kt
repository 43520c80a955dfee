/*
 * Draws the text inside one report filter chip. The `isSelected` flag picks both the colour and
 * the weight: a selected chip gets the primary accent in bold, and an unselected one gets the
 * secondary text colour in medium weight.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ReportFilterChipContent(
    private val isSelected: Boolean,
    private val primaryAccent: Color,
    private val textSecondary: Color,
    private val label: String
) {
    @Composable
    operator fun invoke() {
        // Keying colour and weight on the same flag means the two always change together.
        val contentColor = if (isSelected) primaryAccent else textSecondary
        Text(
            text = label,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            color = contentColor,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp)
        )
    }
}
