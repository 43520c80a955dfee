/*
 * Shows a single centred message in textSecondary at 12.sp with 14.dp padding, saying that no
 * revenue data exists for the period. It takes only the composer and the change mask, and
 * textSecondary is its only input.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EmptyRevenueText(
    private val textSecondary: Color,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
        sourceInformation(`$composer`, "C427@20313L426:CafeProfitLossScreen.kt#wndr1o")
        // With no parameters, only the two low mask bits are checked. A value of 2 while the
        // composer is skipping leaves the earlier text in place, and any other value draws it
        // again.
        if (`$changed` and 3 != 2 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -198275943,
                    `$changed`,
                    -1,
                    "com.evtaren.our.ui.report.CafeProfitLossScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CafeProfitLossScreen.kt:427)",
                )
            }
            // The text is fixed and no State is read here, so nothing in this block triggers its
            // own recomposition. Only the captured textSecondary decides how it looks.
            Text(
                text = "Belum ada data pendapatan pada periode ini",
                modifier = Modifier.padding(14.dp),
                color = this@EmptyRevenueText.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                `$composer` = `$composer`,
                `$changed` = 0xC36,
                `$changed1` = 0,
                `$default` = 0x1FDF0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the message exactly as it was last composed.
            `$composer`.skipToGroupEnd()
        }
    }
}
