/*
 * Renders a category chip's padded label, with colour and weight chosen from the selection and
 * shop-type flags captured at construction.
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

internal class CategoryChipText(
    private val isSelected: Boolean,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val cat: String
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // The checks run in the order selected, retail, cafe, then fallback. If isRetail and
        // isCafe are both true, the retail colour wins, and TextSecondary is used only when
        // none of the three flags is set.
        val color = if (isSelected) Color.White else if (isRetail) Color(color = 4284773515L) else if (isCafe) Color(
            color = 4284112471L
        ) else TextSecondary
        val fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        Text(
            text = cat, modifier = Modifier.padding(
                horizontal =
                    14.dp, vertical = 7.dp
            ), color = color, fontSize = 12.sp, fontWeight = fontWeight
        )
    }
}
