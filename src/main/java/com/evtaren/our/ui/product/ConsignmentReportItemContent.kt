/*
 * Draws one supplier's consignment statistics as a bordered, rounded card inside a lazy list row.
 * The row's index picks the SupplierConsignmentStats entry, and StatsCardContent fills the card
 * using the given colors and the shared selectedPurchase state. A purchase chosen inside the card
 * is written to that same state, so any other composable holding it, such as the settle and close
 * buttons, sees the choice.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Purchase

internal class ConsignmentReportItemContent(
    private val items: List<SupplierConsignmentStats>,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val dividerColor: Color,
    private val retailBlue: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val selectedPurchase: MutableState<Purchase?>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // This indexes straight into items, so index must lie between 0 and the list size minus
        // one, which is the range the lazy list supplies.
        val stats =
            items[index]
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
            content = {
                StatsCardContent(
                    dividerColor,
                    stats,
                    retailBlue,
                    textPrimary,
                    textSecondary,
                    selectedPurchase
                )
            }
        )
    }
}
