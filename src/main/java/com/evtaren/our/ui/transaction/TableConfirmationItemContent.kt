/*
 * Draws one table tile for a confirmation list as a centered column, with the table name on top
 * and a status line below. Occupancy decides the styling of both lines. An occupied table gets a
 * small dot before its name, fixed colors and the guest name. A free table shows its seat capacity
 * in the secondary color.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.CafeTableInfo

internal class TableConfirmationItemContent(
    private val isOccupied: Boolean,
    private val guestName: String?,
    private val table: CafeTableInfo,
    private val textSecondary: Color,
    private val isCafe: Boolean,
    private val pineGreen: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
                // The dot and its 4 dp spacer are added together and only for occupied tables, so
                // a free table's name stays centered with no leading gap.
                if (isOccupied) {
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFF59E0B))
                    )
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = table.name,
                    color = if (isOccupied) Color(0xFFB45309) else (if (!isCafe) MaterialTheme.colorScheme.primary else pineGreen),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(
                text = if (isOccupied) guestName ?: "Terisi" else "${table.capacity} Kursi",
                color = if (isOccupied) Color(0xFFD97706) else textSecondary,
                fontSize = 10.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
