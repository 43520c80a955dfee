/*
 * Draws the bold 12.5sp label of the dialog's new-order button, worded by business type.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Label tombol untuk memulai transaksi/pesanan baru.
internal class OpenBillSavedDialogButtonLabel(val isRetail: Boolean) {
    @Composable
    operator fun RowScope.invoke() {
        // Every non-retail business, cafe or not, gets the wording that also finishes the current
        // order.
        Text(
            text = if (isRetail) "Transaksi Baru" else "Selesai (Pesanan Baru)",
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
