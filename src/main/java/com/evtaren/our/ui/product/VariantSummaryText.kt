/*
 * Shows a product card's variant summary as small, medium-weight text in the given green colour.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Teks ringkasan varian pada kartu produk, dipotong menjadi satu baris.
 */
@Composable
private fun VariantSummaryText(variantSummary: String, pineGreen: Color) {
    // maxLines = 1 with Ellipsis cuts a long summary at the end of the line and adds an ellipsis
    // instead of wrapping, so this text never takes more than one line on the card.
    Text(
        text = variantSummary,
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.5.dp),
        color = pineGreen,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
