/*
 * Draws a table card's title row from left to right: an optional marker dot, an optional takeaway
 * bag icon and the title text, all vertically centred. It has the two-argument composable function
 * shape, so the caller supplies the Composer and change flags, and the body passes neither on to
 * the composables it calls. Every colour and font weight comes from the three flags captured at
 * construction. When the card is selected, white replaces the occupied and takeaway colours.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class TableCardTitleContent(
    private val isOccupied: Boolean,
    private val isSelected: Boolean,
    private val isTakeaway: Boolean,
    private val displayTitle: String
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Occupied marker dot, hidden while the table is selected
            if (isOccupied && !isSelected) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Color(color = 4294286859L))
                )
                // The spacer is inside the same branch as the dot, so no gap is left when the dot
                // is hidden.
                Spacer(modifier = Modifier.width(6.dp))
            }
            if (isTakeaway) {
                // The null content description makes the icon decorative, so screen readers
                // announce only the title text.
                Icon(
                    imageVector = Icons.Filled.ShoppingBag,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = if (isSelected) Color.White else Color(color = 4286217847L)
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            // Colour is chosen in the order selected, then occupied, then default. A selected
            // occupied table gets white bold text, and an unselected occupied one gets the
            // occupied colour in medium weight.
            Text(
                text = displayTitle,
                color = if (isSelected) Color.White else if (isOccupied) Color(color = 4292441862L) else Color(
                    color = 4281149477L
                ),
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
            )
        }
    }
}
