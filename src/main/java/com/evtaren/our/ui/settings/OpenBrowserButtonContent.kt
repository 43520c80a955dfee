/*
 * Fills a button's Row with an accent-tinted open-in-browser icon, a gap and a bold label, using
 * the same sizes and colors as the install-permission button so both buttons look alike.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class OpenBrowserButtonContent(
    private val primaryAccent: Color,
    private val textPrimary: Color,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The icon is decorative with a null contentDescription, so screen readers rely on the
        // label alone.
        Icon(
            Icons.Default.OpenInBrowser,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = primaryAccent,
        )
        Spacer(Modifier.width(8.dp))
        // The label is a literal rather than a string resource, and only the icon carries the
        // accent color.
        Text(
            "Buka Link Unduh di Browser",
            color = textPrimary,
            fontWeight = FontWeight.Bold,
        )
    }
}
