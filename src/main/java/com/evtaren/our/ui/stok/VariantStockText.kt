/*
 * Draws a variant's stock as a small bold "<value> pcs" label; the caller supplies the text
 * already formatted.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.ProductVariant

internal class VariantStockText(
    private val stockVal: String,
    private val variant: ProductVariant,
    private val primaryAccent: Color
) {
    @Composable
    operator fun invoke() {
        // The color comes from the numeric variant.stock, not from stockVal. A stock of 5.0 or 3.0
        // gets the fixed warning color, while 5.5 gets primaryAccent.
        Text(
            text = "$stockVal pcs",
            color = if (variant.stock <= 5.0) Color(0xFFDC2626) else primaryAccent,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
        )
    }
}
