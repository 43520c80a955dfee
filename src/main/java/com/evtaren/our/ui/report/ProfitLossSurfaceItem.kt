/*
 * Draws the card that holds the profit-and-loss breakdown as a full-width lazy list item. It uses
 * a Surface with 18.dp rounded corners, a cardBg fill and a 1.dp cardBorder stroke. The Surface
 * content is a ProfitLossDetailsContent built from the same colours and the same cafeData State.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ProfitLossSurfaceItem(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val cafeData: State<CafeProfitLossData>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // cafeData is passed on as the State object and its value is never read here. So a
        // data change recomposes only the inner details content, not this Surface.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
        ) {
            ProfitLossDetailsContent(textPrimary, textSecondary, cardBorder, cafeData)()
        }
    }
}
