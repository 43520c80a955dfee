/*
 * Shows the fixed report title as bold text in the primary text colour that the caller passes in.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun ConsignmentReportTitle(textPrimary: Color) {
    Text(
        text       = "Penagihan Konsinyasi",
        color      = textPrimary,
        fontWeight = FontWeight.Bold
    )
}
