/*
 * Draws the workspace back arrow, tinted with the given primary text colour. The auto-mirrored
 * vector flips in right-to-left layouts, and the description labels it for screen readers.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class WorkshopWorkspaceBackIcon(
    private val textPrimary: Color
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Kembali",
            tint = textPrimary
        )
    }
}
