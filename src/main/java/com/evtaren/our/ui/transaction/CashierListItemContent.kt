/*
 * Draws one cafe table chip in a lazy list and shows whether it is the selected table, a table
 * occupied by an active order, or the takeaway slot. The item label is matched against active
 * transactions read from State. A click writes the label into the shared selection state, so every
 * chip that reads it recomposes and checks its active flag again. Occupancy sets the fill, border,
 * dot and text color, and selection takes precedence over it.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction

class CashierListItemContent(
    private val items: List<Any>,
    private val selectedCafeTable: MutableState<String?>,
    private val activeFnbTransactions: State<List<Transaction>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Items must be table label strings; any other type throws ClassCastException.
        val tableStr = items[index] as String
        val isActive = selectedCafeTable.value == tableStr
        val isTakeaway = tableStr == "Bawa Pulang"
        // Strips the table prefix to get a number, e.g. "Meja 7" gives 7, while a label with no
        // number gives 0.
        val tableNum = tableStr.replace("Meja ", "").trim().toIntOrNull() ?: 0
        // The takeaway slot never looks for a matching order, so it is never marked occupied and
        // never gets a guest name.
        val matchingTransaction = if (!isTakeaway) {
            activeFnbTransactions.value.firstOrNull { tx -> isTableMatched(tx.tableNumber, tableStr, tableNum) }
        } else null
        val isOccupied = matchingTransaction != null
        val extractedName = matchingTransaction?.let { extractGuestName(it.tableNumber) }
        // Active orders marked as takeaway by either their table label or their order type
        val takeawayCount = if (isTakeaway) {
            // The test is a case-insensitive substring match, so an orderType of "TAKEAWAY"
            // counts, and so does a table label containing "bawa pulang". An order that matches on
            // both fields is still counted once.
            activeFnbTransactions.value.count { tx ->
                val t = tx.tableNumber?.lowercase() ?: ""
                val o = tx.orderType?.lowercase() ?: ""
                listOf("takeaway", "bawa pulang").any { t.contains(it) || o.contains(it) }
            }
        } else 0
        // Branch order matters: a takeaway count comes first, and the guest name is hidden on the
        // selected chip. For example, with 2 takeaway orders the label reads "Bawa Pulang (2)".
        val displayLabel = when {
            isTakeaway && takeawayCount > 0 -> "Bawa Pulang ($takeawayCount)"
            extractedName != null && !isActive -> "$tableStr • $extractedName"
            else -> tableStr
        }
        val shape = RoundedCornerShape(20.dp)
        // Selection outranks occupancy for both fill and border, so a selected occupied table
        // looks the same as any other selected table.
        val containerColor = when {
            isActive -> Color(0xFF134B38)
            isOccupied -> Color(0xFFFFFBEB)
            else -> Color.White
        }
        val borderStroke = BorderStroke(1.dp, when { isActive -> Color(0xFF134B38); isOccupied -> Color(0xFFF59E0B); else -> Color(0xFFEDEFEA) })
        val shadowElev = if (isActive) 0.5.dp else 0.dp
        // Keyed on the label so the click handler is reused across recompositions; its only effect
        // is to write the shared selection.
        val onClick = remember(tableStr) { { selectedCafeTable.value = tableStr } }
        val content: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The dot marks an occupied table only while that table is not the selected one.
                if (isOccupied && !isActive) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(8.dp)
                            .background(Color(0xFFF97316), CircleShape)
                    )
                }
                Text(
                    text = displayLabel,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 11.sp,
                        letterSpacing = 0.sp
                    ),
                    color = when {
                        // Text color precedence is selected first, then takeaway, then occupied,
                        // then the default muted tone.
                        isActive -> Color.White
                        isTakeaway -> Color(0xFF8B5CF6)
                        isOccupied -> Color(0xFFF97316)
                        else -> Color(0xFF080F0D).copy(alpha = 0.78f)
                    },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Surface(
            modifier = Modifier.clickable(onClick = onClick),
            shape = shape,
            color = containerColor,
            shadowElevation = shadowElev,
            border = borderStroke,
            content = content
        )
    }
}
