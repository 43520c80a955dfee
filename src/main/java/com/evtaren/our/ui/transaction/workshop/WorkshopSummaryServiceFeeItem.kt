/*
 * Draws the service-fee card as a full-width rounded surface whose fill and border both follow the
 * confirmation flag. The inner content and the toggle handling are left to
 * WorkshopSummaryFeeSurfaceContent.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WorkshopSummaryServiceFeeItem(
    private val isServiceFeeConfirmed: Boolean,
    private val onConfirmFeeToggle: () -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val shape = RoundedCornerShape(16.dp)
        // Green tint once the service fee is confirmed, amber while it is still pending.
        val containerColor = if (isServiceFeeConfirmed) {
            Color(0xFFF0FDF4)
        } else {
            Color(0xFFFFFBEB)
        }
        // The border switches on the same flag as the fill, so both change together when
        // confirmation flips.
        val border = BorderStroke(
            1.dp,
            Color(if (isServiceFeeConfirmed) 0xFF86EFAC else 0xFFFDE68A)
        )

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            color = containerColor,
            border = border
        ) {
            // The flag and callback pass through unchanged, and this class never calls the toggle
            // itself.
            WorkshopSummaryFeeSurfaceContent(isServiceFeeConfirmed, onConfirmFeeToggle)()
        }
    }
}
