/*
 * Builds a tappable, full-width card for a lazy list item and hands the card's contents to
 * ReportCardContent. Tapping the card asks the caller to navigate to the "Executive Summary"
 * report. The colors, the dark-mode flag and the store-type flags are passed straight through. The
 * State parameters for transaction count and store name are passed on without being read here, so
 * they are read inside ReportCardContent.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ReportCardLambda(
    onNavigateToReport: (String) -> Unit,
    cardBorder: Color,
    cardBg: Color,
    primaryAccent: Color,
    isDarkMode: Boolean,
    primaryAccentBg: Color,
    formattedSales: String,
    textPrimary: Color,
    textSecondary: Color,
    todayTransactionCount: State<Int>,
    storeName: State<String>,
    isRetail: Boolean,
    isCafe: Boolean,
) {
    // The click lambda is remembered with onNavigateToReport as its key. A new instance is made
    // only when that callback changes, so recompositions otherwise reuse it and the clickable
    // modifier gets the same handler.
    Surface(
        modifier =
        Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember(onNavigateToReport) { { onNavigateToReport("Executive Summary") } },
            ),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder),
        shadowElevation = 0.5.dp,
    ) {
        // Card body showing today's summary for the store
        ReportCardContent(
            primaryAccent = primaryAccent,
            isDarkMode = isDarkMode,
            primaryAccentBg = primaryAccentBg,
            formattedSales = formattedSales,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            todayTransactionCount = todayTransactionCount,
            storeName = storeName,
            isRetail = isRetail,
            isCafe = isCafe,
        )
    }
}
