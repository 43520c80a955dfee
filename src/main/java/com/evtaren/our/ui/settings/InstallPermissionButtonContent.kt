/*
 * Fills a button's Row with an accent-tinted settings icon, a gap and a bold label in the primary
 * text color, placed side by side by the enclosing row.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class InstallPermissionButtonContent(
    private val primaryAccent: Color,
    private val textPrimary: Color,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // With a null contentDescription, accessibility services skip the icon and announce only
        // the label text.
        Icon(
            Icons.Default.Settings,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = primaryAccent,
        )
        // A fixed 8 dp gap separates the 18 dp icon from the label.
        Spacer(Modifier.width(8.dp))
        Text(
            "Beri Izin Pasang Aplikasi",
            color = textPrimary,
            fontWeight = FontWeight.Bold,
        )
    }
}
