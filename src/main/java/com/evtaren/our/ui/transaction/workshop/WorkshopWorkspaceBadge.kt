/*
 * Renders a short bold label naming the active workspace mode, in blue text for service mode and
 * green otherwise.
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

internal class WorkshopWorkspaceBadge(
    private val isServiceMode: Boolean,
    private val vehiclePlate: String,
    private val cobaltBlue: Color,
    private val emeraldGreen: Color
) {

    @Composable
    operator fun invoke() {
        // In service mode the badge shows the plate, or a generic label when no plate is entered.
        val badgeText = if (isServiceMode) {
            // ifBlank also treats a plate of only spaces as empty, so "   " shows SERVIS.
            vehiclePlate.ifBlank { "SERVIS" }
        } else "BELI PART"
        val sp = 11.sp

        // Positional arguments map to text, modifier and color, fontSize is named, and the padding keeps
        // the label off its container's edges.
        Text(
            badgeText,
            Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            if (isServiceMode) cobaltBlue else emeraldGreen,
            fontSize = sp,
            fontWeight = FontWeight.Bold
        )
    }
}
