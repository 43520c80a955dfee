/*
 * Renders one row of a transaction's item list: quantity and product name on the left, an optional
 * note beneath, and the line total in rupiah on the right. The class holds the item list and three
 * colours, and its invoke draws the row at a given index.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.TransactionItem

import java.util.Locale

class TransactionItemContent(
    private val items: List<TransactionItem>,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val amberAccent: Color
) {
    /**
     * As an operator invoke, an instance can be called like a composable function from a lazy
     * list's item block.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall inside the items list, so the caller's item count should match it.
        val item = items[index]
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            // Weight 1f gives this column the width the total leaves over, so long names are cut
            // with an ellipsis.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // toInt drops any fraction from the quantity label, while the total still
                // multiplies by the full quantity.
                Text(
                    text = "${item.quantity.toInt()}x ${item.productName}",
                    color = textPrimary,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Null, empty or whitespace-only notes get no second line.
                if (!item.notes.isNullOrBlank()) {
                    Text(
                        text = "Note: ${item.notes}",
                        color = amberAccent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Line total with '.' as the thousands separator
            Text(
                text = "Rp ${String.format(Locale.US, "%,.0f", item.priceAtTransaction * item.quantity).replace(',', '.')}",
                color = textSecondary,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
