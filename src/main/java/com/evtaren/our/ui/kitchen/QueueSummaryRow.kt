/*
 * Shows a one-line queue status as a 6dp dot followed by a label, and both turn red when any
 * ticket is urgent. The caller computes urgentCount, and activeTicketsState is only read for its
 * list size. Because that size is read through .value during composition, the row recomposes
 * whenever the caller replaces the ticket list.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.service.KitchenOrderTicket

@Composable
internal fun QueueSummaryRow(
    urgentCount: Int,
    activePine: Color,
    isDarkTheme: Boolean,
    activeTicketsState: MutableState<List<KitchenOrderTicket>>
) {
    Row(
        modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Solid dot colored by whether there are urgent tickets
        Box(
            modifier = Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(if (urgentCount > 0) Color(0xFFEF4444) else activePine)
        )

        // Any positive urgentCount wins: 3 urgent tickets give "3 Prioritas (>20m)" whatever the
        // list size. With 0 urgent and 5 active tickets the label is "5 Antrean Aktif". A zero or
        // negative count falls through to the active-count branch.
        val summarySubtitle = if (urgentCount > 0) {
            "$urgentCount Prioritas (>20m)"
        } else {
            "${activeTicketsState.value.size} Antrean Aktif"
        }

        Text(
            text = summarySubtitle,
            color = if (urgentCount > 0) Color(0xFFEF4444) else {
            // In dark theme the label reuses activePine to match the dot. In light theme it uses a
            // fixed color instead, so the text and the dot can differ in color.
            if (isDarkTheme) activePine else Color(0xFF0F766E)
        },
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
