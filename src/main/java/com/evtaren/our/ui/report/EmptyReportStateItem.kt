/*
 * Adapts the `EmptyReportState` composable into a lazy list item. It reads `selectedPeriod.value`
 * during composition, so changing the period recomposes this item with the new value.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class EmptyReportStateItem(
    private val title: String,
    private val primaryAccent: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val selectedPeriod: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyReportState(
            this.title,
            selectedPeriod.value,
            this.primaryAccent,
            this.textPrimary,
            this.textSecondary
        )
    }
}
