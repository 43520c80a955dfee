/*
 * Renders the hero card of a lazy list item. Each pass reads the current profit-loss data and the
 * selected period from the held states and hands them to CafeHeroCard, together with the gradient
 * and a click callback. The callback only sets the shared showPeriodMenu state to true, so opening
 * the period menu happens through that MutableState and not through a return value. Because
 * cafeData.value and selectedPeriod.value are read inside invoke, a change to either state
 * recomposes this item.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Brush

internal class CafeHeroCardItem(
    private val heroGradient: Brush,
    private val cafeData: State<CafeProfitLossData>,
    private val selectedPeriod: MutableState<String>,
    private val showPeriodMenu: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        sourceInformation(`$composer`, "C284@12203L25,280@11978L276:CafeProfitLossScreen.kt#wndr1o")
        // The body runs unless the mask ANDed with 17 equals 16 and the composer is skipping. For
        // example, $changed 16 while skipping goes to skipToGroupEnd, but 17 gives 17, which is
        // not 16, so the card is composed again.
        if (`$changed` and 17 != 16 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -601854048,
                    `$changed`,
                    -1,
                    "com.evtaren.our.ui.report.CafeProfitLossScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CafeProfitLossScreen.kt:280)",
                )
            }
            // The click callback is remembered so it keeps its identity across recompositions.
            `$composer`.startReplaceGroup(636726910)
            sourceInformation(`$composer`, "CC(remember):CafeProfitLossScreen.kt#9igjgp")
            val showPeriodMenu = this.showPeriodMenu
            var onPeriodClick = `$composer`.rememberedValue()
            // Composer.Empty marks a slot that has never been written, so the lambda is built on
            // the first pass only. It captures the showPeriodMenu local copied from the field at
            // that moment, and later passes reuse the stored instance.
            if (onPeriodClick === Composer.Empty) {
                onPeriodClick = { showPeriodMenu.value = true }
                `$composer`.updateRememberedValue(onPeriodClick)
            }
            `$composer`.endReplaceGroup()
            CafeHeroCard(
                data = cafeData.value,
                gradient = heroGradient,
                selectedPeriod = selectedPeriod.value,
                onPeriodClick = onPeriodClick as () -> Unit,
                `$composer` = `$composer`,
                `$changed` = 0xC30,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the card produced by the previous composition in place without
            // calling CafeHeroCard.
            `$composer`.skipToGroupEnd()
        }
    }
}
