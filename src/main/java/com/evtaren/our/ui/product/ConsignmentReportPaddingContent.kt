/*
 * Lays out the consignment report screen as one scrolling lazy column, padded by the insets passed
 * in. Four summary cards come first and read their totals from the Ref holders. Next comes either
 * an empty-state card or one card per supplier, and a footer always ends the list. Every supplier
 * card gets the same selectedPurchase state, so a selection made in any card is shared by all of
 * them.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Purchase
import kotlin.jvm.internal.Ref

/**
 * The Ref.IntRef and Ref.DoubleRef fields are plain mutable boxes rather than Compose state. The
 * summary cards read whatever element holds when they compose, but writing a new value does not by
 * itself trigger recomposition.
 */
internal class ConsignmentReportPaddingContent(
    private val bg: Color,
    private val supplierList: List<SupplierConsignmentStats>,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val totalTerjual: Ref.IntRef,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val omzetTitipan: Ref.DoubleRef,
    private val hakPemilikTotal: Ref.DoubleRef,
    private val komisiToko: Ref.DoubleRef,
    private val isDarkMode: Boolean,
    private val belumDibayarTotal: Ref.DoubleRef,
    private val totalRetur: Ref.IntRef,
    private val retailBlue: Color,
    private val dividerColor: Color,
    private val selectedPurchase: MutableState<Purchase?>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The insets are applied before fillMaxSize and background, so the background colour fills
        // only the area inside those insets.
        LazyColumn(
            modifier = Modifier.padding(paddingValues)
                .fillMaxSize()
                .background(bg),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            item {
                SalesSummaryItem(
                    cardBg,
                    cardBorder,
                    totalTerjual,
                    textPrimary,
                    textSecondary,
                    omzetTitipan
                )
            }
            item {
                HakPemilikItem(
                    cardBg,
                    cardBorder,
                    hakPemilikTotal,
                    textPrimary,
                    textSecondary,
                    komisiToko
                )
            }
            item {
                StatusItem(
                    isDarkMode,
                    belumDibayarTotal,
                    totalRetur
                )
            }
            item {
                TotalsItem(
                    retailBlue, textPrimary
                )
            }
            // When there are no suppliers, a single empty-state card takes the place of the
            // supplier cards; the summaries and the footer still appear.
            if (supplierList.isEmpty()) {
                item {
                    EmptyStateItem(
                        retailBlue,
                        textPrimary,
                        textSecondary
                    )
                }
            } else {
                // With key null, rows are identified by position, so inserting or removing a
                // supplier shifts any remembered state onto the cards that follow. The
                // content-type function returns null for every supplier, so all supplier cards
                // share one content type and can reuse each other's compositions. Each row builds
                // a fresh ConsignmentReportItemContent and invokes it with this item scope and the
                // index.
                items(
                    count = supplierList.size,
                    key = null,
                    contentType = ConsignmentReportItemContentTypeAt(
                        { null },
                        supplierList
                    ),
                    itemContent = { index ->
                        ConsignmentReportItemContent(
                            supplierList,
                            cardBg,
                            cardBorder,
                            dividerColor,
                            retailBlue,
                            textPrimary,
                            textSecondary,
                            selectedPurchase
                        )(this, index)
                    }
                )
            }
            // This footer entry follows whichever branch ran above.
            item {
                ConsignmentReportListFooter()
            }
        }
    }
}
