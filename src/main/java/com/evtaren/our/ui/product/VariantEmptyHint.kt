/*
 * Shows a fixed message telling the user there are no custom variants, so the menu uses the base
 * price.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only the text colour is configurable. The wording, padding and size are fixed.
 */
class VariantEmptyHint(val textSecondary: Color) {
    @Composable
    operator fun invoke() {
        Text(
            text = "Belum ada varian khusus. Menu ini akan menggunakan Harga Dasar standar.",
            modifier = Modifier.padding(14.dp),
            color = textSecondary,
            fontSize = 12.sp
        )
    }
}
