/*
 * Draws a full-width card with 18dp rounded corners, a 1dp border in cardBorder and no tonal or
 * shadow elevation. Its content is the lambda that cafeProfitLossSurfaceContentInner4 builds from
 * the colours, the dark-mode flag and the three state holders.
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

/**
 * The LazyItemScope receiver limits calls to inside a lazy list item, although the body never uses
 * it.
 */
@Composable
internal fun LazyItemScope.CafeProfitLossSurfaceContent4(
    cardBg: Color,
    cardBorder: Color,
    isDarkMode: Boolean,
    textSecondary: Color,
    textPrimary: Color,
    bg: Color,
    showPeriodMenu: MutableState<Boolean>,
    selectedPeriod: MutableState<String>,
    cafeData: State<CafeProfitLossData>
) {
    // showPeriodMenu, selectedPeriod and cafeData pass through as holders, not values, so the
    // inner content reads the owner's current state.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = cardBg,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, cardBorder),
        content = cafeProfitLossSurfaceContentInner4(isDarkMode, textSecondary, textPrimary, cardBorder, bg, showPeriodMenu, selectedPeriod, cafeData)
    )
}
