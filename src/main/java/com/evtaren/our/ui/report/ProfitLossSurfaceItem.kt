/*
 * Draws the card that holds the profit-and-loss breakdown as a full-width lazy list item. It uses
 * a Surface with 18.dp rounded corners, a cardBg fill and a 1.dp cardBorder stroke. The Surface
 * content is a ProfitLossDetailsContent built from the same colours and the same cafeData State.
 * That content is wrapped with rememberComposableLambda under key 453669518, the same key the
 * inner content passes to traceEventStart.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ProfitLossSurfaceItem(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val cafeData: State<CafeProfitLossData>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        sourceInformation(`$composer`, "C295@12656L5221,290@12382L5495:CafeProfitLossScreen.kt#wndr1o")
        // The body runs unless the mask ANDed with 17 equals 16 and the composer is skipping. With
        // $changed 16 and skipping, the previous card is kept.
        if (`$changed` and 17 != 16 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    571773961,
                    `$changed`,
                    -1,
                    "com.evtaren.our.ui.report.CafeProfitLossScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CafeProfitLossScreen.kt:290)",
                )
            }
            // cafeData is passed on as the State object and its value is never read here. So a
            // data change recomposes only the inner details content, not this Surface.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(18.dp),
                color = this.cardBg,
                border = BorderStroke(1.dp, this.cardBorder),
                content = rememberComposableLambda(
                    453669518,
                    true,
                    ProfitLossDetailsContent(
                        this.textPrimary,
                        this.textSecondary,
                        this.cardBorder,
                        this.cafeData,
                    ), `$composer`, 54)
                ,
                `$composer`= `$composer`,
                `$changed`= 0xC00006,
                `$default`= 0x38,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping reuses the earlier Surface and its content as they are.
            `$composer`.skipToGroupEnd()
        }
    }
}
