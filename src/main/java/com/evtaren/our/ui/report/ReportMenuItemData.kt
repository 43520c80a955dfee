/*
 * Bundles one report menu entry's text, icon colors, optional badge and click action.
 */
package com.evtaren.our.ui.report

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data-class equality includes onClick, which compares lambdas by identity.
 */
internal data class ReportMenuItemData(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val iconBgColor: Color,
    val iconTintColor: Color,
    val badge: String? = null,
    val onClick: () -> Unit
)
