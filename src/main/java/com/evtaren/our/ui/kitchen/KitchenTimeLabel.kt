/*
 * Shows the current time as a small clock icon beside bold monospace text, colored by theme. The
 * caller owns the time state and writes new values into it, and this label only reads it.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun KitchenTimeLabel(
    isDarkTheme: Boolean,
    royalBlue: Color,
    currentTimeString: MutableState<String>
) {
        // Small padding and 3 dp spacing keep the icon and the text together as one compact badge.
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The icon is decorative, so contentDescription is null and screen readers announce
            // only the time text.
            Icon(
                Icons.Default.Schedule,
                contentDescription = null,
                modifier = Modifier.size(11.dp),
                tint = if (isDarkTheme) Color(0xFF38BDF8) else royalBlue
            )
            // Reading currentTimeString.value here subscribes this composable to the state, so it
            // recomposes whenever the caller writes a new string. Monospace keeps the digits from
            // shifting width as they change.
            Text(
                text = currentTimeString.value,
                color = if (isDarkTheme) Color(0xFF38BDF8) else royalBlue,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            )
        }
}
