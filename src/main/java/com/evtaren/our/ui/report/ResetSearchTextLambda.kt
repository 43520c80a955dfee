/*
 * Draws a fixed label in the accent color at 12 sp, semibold; it keeps no state and has no click
 * handler of its own.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ResetSearchTextLambda(
    primaryAccent: Color,
) {
    Text(
        text = "Reset Pencarian",
        color = primaryAccent,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
