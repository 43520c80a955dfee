/*
 * Draws the inner row of the held-orders button: a small receipt icon, a 6 dp gap and a bold label
 * that shows how many orders are held.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TertahanButtonContent(private val activeCount: Int) {
    @Composable
    fun RowScope.Content() {
        Icon(
            Icons.Default.ReceiptLong,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The count appears only when positive: 3 gives "Tertahan (3)", while 0 or a negative
        // count falls back to the generic label.
        Text(
            text = if (activeCount > 0) "Tertahan ($activeCount)" else "Pesanan Tertahan",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
