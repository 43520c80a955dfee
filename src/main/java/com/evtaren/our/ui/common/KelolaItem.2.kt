package com.evtaren.our.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A single entry of the Kelola menu.
 */
data class KelolaItem(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val iconBgColor: Color,
    val iconTintColor: Color,
    val tabIndex: Int,
    val isOwnerOnly: Boolean = false,
    val badge: String? = null,
)
