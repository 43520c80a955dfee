/*
 * Draws the accent-tinted pencil icon that SlugTrailingIconContent places inside the button that
 * turns slug edit mode on.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun SlugEditIconContent(primaryAccent: Color) {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "Ubah URL Slug", tint = primaryAccent)
}
