/*
 * Draws one cell of a lazy table grid. For the table at the given index it finds a matching active
 * transaction, and that match sets the cell's fill and border colors and the guest name passed to
 * TableConfirmationItemContent. Tapping the cell sends the table name through onSelectTable. Each grid item
 * calls invoke with its own index, and all calls share the lists and colors held by the class.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

class TableGridItemContent(
    private val items: List<CafeTableInfo>,
    private val activeTransactions: List<Transaction>,
    private val isCafe: Boolean,
    private val pineGreen: Color,
    private val onSelectTable: (String) -> Unit,
    private val textSecondary: Color,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val table = items[index]
        // Only the first matching transaction is used, so any later transaction for the same table
        // is ignored. Each candidate is checked against both the table's name and its id.
        val relatedTransaction =
            activeTransactions.firstOrNull { trx ->
                isTableMatched(
                    tableStr = trx.tableNumber,
                    tableName = table.name,
                    tableId = table.id,
                )
            }
        val occupied = relatedTransaction != null
        // The guest name comes from the matched transaction's tableNumber, so it stays null while
        // the table is free.
        val guestName = relatedTransaction?.let { extractGuestName(it.tableNumber) }
        val tableShape = RoundedCornerShape(10.dp)
        // Being occupied outranks the cafe style. A free non-cafe table falls back to the theme
        // primary color at 10% alpha, and its border uses the same color at 40%.
        val containerColor = when {
            occupied -> Color(0xFFFFFBEB)
            isCafe -> Color(0xFFE8F5EE)
            else -> MaterialTheme.colorScheme.primary.copy(alpha = 0.10f)
        }
        val cardBorder = BorderStroke(
            1.dp,
            when {
                occupied -> Color(0xFFF59E0B)
                isCafe -> pineGreen.copy(alpha = 0.4f)
                else -> MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
            },
        )
        
        val modifier = Modifier.fillMaxWidth()
        // The lambda is keyed on onSelectTable and table, so it is rebuilt only when one of them
        // changes. It sends table.name, not table.id.
        val clickAction = remember(onSelectTable, table) { { onSelectTable(table.name) } }

        Surface(
            modifier = modifier.clickable(onClick = clickAction),
            shape = tableShape,
            color = containerColor,
            border = cardBorder,
        ) {
            TableConfirmationItemContent(
                isOccupied = occupied,
                guestName = guestName,
                table = table,
                textSecondary = textSecondary,
                isCafe = isCafe,
                pineGreen = pineGreen,
            )()
        }
    }
}
