/*
 * Lays out a section's items top to bottom as rows. Each row gets the item's own icon, colours and
 * badge, plus shared text and divider colours. A tap on a row calls onNavigateToTab with that
 * item's tabIndex.
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

// ═══════════════════════════════════════════════════════════════════
// KELOLA SECTION CONTENT
// ═══════════════════════════════════════════════════════════════════

internal class KelolaSectionContent(
    private val section: KelolaSection,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val dividerColor: Color,
    private val onNavigateToTab: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A divider follows every row except the last. With three items, indexes 0 and 1 get
            // one and index 2 does not, and an empty section draws nothing. The click lambda is
            // remembered per item and callback, so a row keeps the same instance across
            // recompositions unless either of them changes.
            section.items.forEachIndexed { index, item ->
                KelolaListItemRow(
                    title          = item.title,
                    subtitle       = item.subtitle,
                    icon           = item.icon,
                    iconBg         = item.iconBgColor,
                    iconTint       = item.iconTintColor,
                    titleColor     = textPrimary,
                    subtitleColor  = textSecondary,
                    showDivider    = index < section.items.lastIndex,
                    dividerColor   = dividerColor,
                    badge          = item.badge,
                    onClick        = remember(onNavigateToTab, item) { { onNavigateToTab(item.tabIndex) } }
                )
            }
        }
    }
}
