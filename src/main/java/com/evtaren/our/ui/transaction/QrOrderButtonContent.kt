/*
 * Draws the inner row of the QR-order button, where a positive pending count changes both the icon
 * and the label.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class QrOrderButtonContent(private val pendingOnlineCount: Int) {
    @Composable
    fun RowScope.Content() {
        // The alert icon replaces the scanner icon only while pendingOnlineCount is above zero;
        // contentDescription is null, so the text label carries the meaning.
        Icon(
            if (pendingOnlineCount > 0) Icons.Default.NotificationsActive else Icons.Default.QrCodeScanner,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // With 2 pending the label reads "Pesanan QR (2)"; zero or less shows no count.
        Text(
            text = if (pendingOnlineCount > 0) "Pesanan QR ($pendingOnlineCount)" else "Pesanan QR",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
