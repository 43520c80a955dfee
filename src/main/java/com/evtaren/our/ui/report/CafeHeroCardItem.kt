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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush

internal class CafeHeroCardItem(
    private val heroGradient: Brush,
    private val cafeData: State<CafeProfitLossData>,
    private val selectedPeriod: MutableState<String>,
    private val showPeriodMenu: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The click callback is remembered so it keeps its identity across recompositions. It
        // captures the showPeriodMenu holder copied from the field on the first pass.
        val showPeriodMenu = this.showPeriodMenu
        val onPeriodClick: () -> Unit = remember { { showPeriodMenu.value = true } }
        CafeHeroCard(
            data = cafeData.value,
            gradient = heroGradient,
            selectedPeriod = selectedPeriod.value,
            onPeriodClick = onPeriodClick,
        )
    }
}
