/*
 * Draws a small header row: a solid orange circle badge, followed by the bold account name on
 * tablets only. On tablets the horizontal padding grows from 5dp to 8dp so the name has room, and
 * on phones the row holds just the badge.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AccountNameRow(
    isTablet: Boolean,
    isDarkTheme: Boolean,
    displayAccountName: String
) {
    Row(
        modifier = Modifier.padding(horizontal = if (isTablet) 8.dp else 5.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // A Surface with an empty content lambda paints only its shape, giving a fixed 20dp filled
        // circle that shows in every layout.
        Surface(
            modifier = Modifier.size(20.dp),
            shape = CircleShape,
            color = Color(0xFFEA580C)
        ) {
        }

        // The account name is only shown on wide layouts
        if (isTablet) {
            // The name is capped at one line so long account names cannot push the header taller,
            // and its color switches with the theme.
            Text(
                text = displayAccountName,
                color = if (isDarkTheme) Color(0xFFFED7AA) else Color(0xFFC2410C),
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}
