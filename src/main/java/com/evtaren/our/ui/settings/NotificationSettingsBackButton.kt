/*
 * Wraps a back-arrow icon button as a callable composable; each invocation draws the button and
 * passes taps straight to the onNavigateBack callback held from construction.
 */
package com.evtaren.our.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class NotificationSettingsBackButton(
    private val onNavigateBack: () -> Unit,
    private val textPrimary: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onNavigateBack) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Kembali",
                tint = textPrimary
            )
        }
    }
}
