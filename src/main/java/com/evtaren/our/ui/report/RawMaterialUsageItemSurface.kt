/*
 * Shows the raw material usage section as one full-width item of a lazy list, inside a transparent
 * rounded surface with vertical spacing. The colors and the selected period state pass through
 * unchanged to RawMaterialUsageSurfaceContent.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The function extends LazyItemScope, so it can only be called inside a lazy list item block.
 * Passing the MutableState itself, not its value, lets the callee share the caller's state object.
 */
@Composable
internal fun LazyItemScope.RawMaterialUsageItemSurface(
    pineGreen: Color,
    textPrimary: Color,
    textSecondary: Color,
    selectedPeriod: MutableState<String>
) {
    // The transparent color shows whatever lies behind the list, so the rounded shape mainly clips
    // the content.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.Transparent,
        content = {
            RawMaterialUsageSurfaceContent(
                pineGreen = pineGreen,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                selectedPeriod = selectedPeriod
            )
        }
    )
}
