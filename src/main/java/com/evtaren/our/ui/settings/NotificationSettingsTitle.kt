/*
 * Renders the notification settings title as a callable composable, drawing bold 18sp text in the
 * textPrimary color given at construction.
 */
package com.evtaren.our.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class NotificationSettingsTitle(
    private val textPrimary: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Pengaturan Notifikasi",
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
