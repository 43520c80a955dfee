/*
 * Shows a single centred message in textSecondary at 12.sp with 14.dp padding, saying that no
 * revenue data exists for the period. textSecondary is its only input.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EmptyRevenueText(
    private val textSecondary: Color,
) {
    @Composable
    operator fun invoke() {
        // The text is fixed and no State is read here, so only the captured textSecondary decides
        // how it looks.
        Text(
            text = "Belum ada data pendapatan pada periode ini",
            modifier = Modifier.padding(14.dp),
            color = textSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}
