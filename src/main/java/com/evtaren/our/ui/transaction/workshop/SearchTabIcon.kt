/*
 * Draws the Material search glyph tinted with the secondary text colour, usable wherever a
 * composable slot is expected.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Search icon shown in the dialog's search field.
 */
internal class SearchTabIcon(
    private val textSecondary: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            tint = textSecondary
        )
    }
}
