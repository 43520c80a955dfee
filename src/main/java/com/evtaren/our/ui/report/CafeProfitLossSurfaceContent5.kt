/*
 * Draws the same 18dp rounded, 1dp bordered, flat full-width card as the period card. It hands the
 * colours, the showDetailView holder, the dark-mode flag and cafeData to
 * cafeProfitLossSurfaceContentInner5, whose returned lambda becomes the card body.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CafeProfitLossSurfaceContent5(
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    showDetailView: MutableState<Boolean>,
    isDarkMode: Boolean,
    cafeData: State<CafeProfitLossData>
) {
    // Here cardBorder only styles the border and is not passed inward. showDetailView goes in as a
    // MutableState, so the inner content can flip the owner's flag.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = cardBg,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, cardBorder),
        content = cafeProfitLossSurfaceContentInner5(textPrimary, textSecondary, showDetailView, isDarkMode, cafeData)
    )
}
