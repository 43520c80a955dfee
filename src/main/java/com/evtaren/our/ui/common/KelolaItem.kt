/*
 * One menu entry with texts, icon and click action; isOwnerOnly defaults to false.
 */
package com.evtaren.our.ui.common

import androidx.compose.ui.graphics.vector.ImageVector

data class KelolaItem(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val isOwnerOnly: Boolean = false,
    val onClick: () -> Unit
)
