/*
 * Supplies the top bar's back icon as a composable object whose click simply invokes the caller's
 * navigation callback.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Top bar navigation icon that leaves the screen.
internal class StockAdjustmentBackButton(
    private val onNavigateBack: () -> Unit,
    private val textPrimary: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The icon takes the caller's primary text colour, and the description labels it for
        // screen readers.
        IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = textPrimary) }
    }
}
