/*
 * Composable function object that draws a ticket's id as a small bold monospace label prefixed
 * with #, in the secondary text color.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.service.KitchenOrderTicket

/** Compact #id label */
internal class KitchenTicketIdLabel(
    private val ticket: KitchenOrderTicket,
    private val textSecondary: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text is built from ticket.id on each call, e.g. id 42 shows "#42". Padding of 5 dp
        // at the sides and 2 dp above and below keeps the label tight.
        Text(
            "#${ticket.id}",
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            color = textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
    }
}
