/*
 * Bundles one role's code, texts, icon and colors as a single value object.
 */
package com.evtaren.our.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class RoleMeta(
    val code: String,
    val title: String,
    val badgeName: String,
    val desc: String,
    val icon: ImageVector,
    val color: Color,
    val bgTint: Color
) {
    /**
     * Computed on every read, so it always equals badgeName.
     */
    val label: String
        get() = badgeName
}
