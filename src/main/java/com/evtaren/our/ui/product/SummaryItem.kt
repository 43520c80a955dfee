/*
 * Derives an estimated total cost and profit from the raw quantity, buy-price and sell-price text
 * that the other form items write into shared MutableState objects, and shows both figures in a
 * card. It reads those states during composition, so every keystroke in those fields recomposes
 * this card with fresh numbers. The supplier name, product name and selected variant id affect
 * only whether the card appears, not the figures.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Summary card with the estimated capital and profit of the consignment.
 */
internal class SummaryItem(
    private val qtyStr: MutableState<String>,
    private val buyPriceStr: MutableState<String>,
    private val sellPriceStr: MutableState<String>,
    private val supplierName: MutableState<String>,
    private val productName: MutableState<String>,
    private val selectedVariantId: MutableState<Long?>,
    private val isNewProduct: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Recomputes every value on each recomposition. No result is cached or stored back into any
     * state.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Text that does not parse as a Double, including empty or blank input, becomes 0.0. A
        // field that is empty or still being typed therefore counts as zero and raises no error.
        val qtyVal = qtyStr.value.toDoubleOrNull() ?: 0.0
        val bpVal = buyPriceStr.value.toDoubleOrNull() ?: 0.0
        val spVal = sellPriceStr.value.toDoubleOrNull() ?: 0.0
        // Total cost is quantity times buy price; for example, a quantity of 10 and a buy price of
        // 5000 give 50000.0.
        val estimated = qtyVal * bpVal
        // Profit is the per-unit margin times quantity. With a sell price of 6500 in the example
        // above, that gives (6500 - 5000) * 10 = 15000.0. A sell price below the buy price makes
        // the profit negative.
        val profit = (spVal - bpVal) * qtyVal
        // Shown only once a supplier, a product (named or selected) and a positive quantity are set
        val canShow =
            supplierName.value.isNotBlank() &&
                    (productName.value.isNotBlank() || selectedVariantId.value != null) &&
                    qtyVal > 0.0
        // When the conditions fail, this item emits nothing, so no card and no top padding appear.
        if (canShow) {
                Surface(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
                border = BorderStroke(1.dp, Color(0xFF8B5CF6).copy(alpha = 0.3f))
            ) {
                Row(modifier = Modifier.padding(14.dp).fillMaxWidth()) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("ESTIMASI TOTAL MODAL", color = MaterialTheme.colorScheme.secondary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        // The cost is shown even when it is zero, for example when the buy price
                        // is empty or does not parse.
                        Text("Rp ${formatRp(estimated)}", color = MaterialTheme.colorScheme.tertiary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    // The profit column is left out only when profit is exactly 0.0, which happens
                    // when the two prices are equal or both fail to parse. The cost column is then
                    // the only weighted child and fills the row.
                    if (profit != 0.0) {
                        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                            Text("ESTIMASI PROFIT", color = MaterialTheme.colorScheme.secondary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            // Positive profit uses the secondary colour and negative profit the
                            // error colour. Zero never reaches this call.
                            Text(
                                "Rp ${formatRp(profit)}",
                                color = if (profit > 0) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.error,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                }
            }
        }
    }
}
