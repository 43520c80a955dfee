/*
 * Shows a small bold status label whose text and color both come from the two flags.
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

@Composable
internal fun WorkshopSummaryServiceLabel(
    isServiceMode: Boolean,
    isServiceFeeConfirmed: Boolean
) {
    // Not service mode gives "Beli Part" whatever the fee flag is. Service mode with a confirmed
    // fee gives "Siap Bayar", and an unconfirmed fee gives "Biaya Belum Fix". The first color is
    // used only in that last case, so parts purchases share the confirmed color.
    Text(
        if (!isServiceMode) "Beli Part" else if (isServiceFeeConfirmed) "Siap Bayar" else "Biaya Belum Fix",
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = if (isServiceMode && !isServiceFeeConfirmed) Color(0xFFB45309) else Color(0xFF047857),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
