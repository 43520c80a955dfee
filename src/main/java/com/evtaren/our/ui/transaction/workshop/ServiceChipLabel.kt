/*
 * Renders one chip's text, with the selection flag driving both weight and colour: a selected chip
 * is bold white, an unselected one medium in the caller's secondary colour.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Label of a quick-access chip; bold and white when selected.
 */
internal class ServiceChipLabel(
    private val isSel: Boolean,
    private val textSecondary: Color,
    private val chip: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val fontWeight = if (isSel) FontWeight.Bold else FontWeight.Medium
        Text(
            text = chip,
            color = if (isSel) Color.White else textSecondary,
            fontSize = 11.5.sp,
            fontWeight = fontWeight,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
