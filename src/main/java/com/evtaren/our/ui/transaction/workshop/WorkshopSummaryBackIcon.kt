/*
 * Draws a back-arrow icon tinted with textPrimary and described as "Kembali" for accessibility.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun WorkshopSummaryBackIcon(
    textPrimary: androidx.compose.ui.graphics.Color
) {
    // The AutoMirrored arrow flips direction automatically in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Kembali",
        tint = textPrimary
    )
}
