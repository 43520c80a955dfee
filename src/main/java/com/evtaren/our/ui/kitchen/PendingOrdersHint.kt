/*
 * Shows a fixed hint that new orders from the cashier and waiters will ring on this screen, drawn
 * in the caller's secondary text color.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PendingOrdersHint(
    textSecondary: Color
) {
    // The message is a hard-coded literal rather than a string resource, so it never follows the
    // device language.
    Text(
        text = "💡 Pesanan baru dari Kasir & Pelayan akan otomatis berdering di sini",
        modifier = Modifier.Companion.padding(horizontal = 14.dp, vertical = 8.dp),
        color = textSecondary,
        fontSize = 12.sp
    )
}
