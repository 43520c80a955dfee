/*
 * Adds Kelola menu sections to a lazy list, with every color supplied by the caller so this code
 * holds no theme or state of its own. Each section's rows are left to KelolaSectionContent, which
 * receives the section, three of the colors and the navigation callback.
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// One lazy item per section: a small header followed by a bordered card with the section's entries.
internal fun LazyListScope.modernKelolaSectionItems(
    items: List<KelolaSection>,
    textSecondary: Color,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    dividerColor: Color,
    onNavigateToTab: (Int) -> Unit,
) {
    // No key is given, so entries are identified by position; an empty list adds nothing.
    items(items) { section ->
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The header and KelolaSectionContent share textSecondary, so header and secondary row
            // text always match.
            Text(
                text = section.title,
                modifier = Modifier.padding(start = 6.dp),
                color = textSecondary,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.8.sp,
            )
            // fillMaxWidth makes every card span the list's width whatever its content.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder),
            ) {
                // The callback is passed on unchanged; this function never calls it itself.
                KelolaSectionContent(
                    section = section,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    dividerColor = dividerColor,
                    onNavigateToTab = onNavigateToTab,
                )()
            }
        }
    }
}
