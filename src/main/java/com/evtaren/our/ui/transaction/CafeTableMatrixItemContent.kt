/*
 * Renders one table card in a lazy grid. It looks up the table at index and derives its state from
 * the active and pending transaction lists. It picks the fill, border and elevation from that
 * state, then hands a remembered click action and the state to TableCardContent. Pending orders
 * outrank selection, selection outranks a ready order, and a ready order outranks a plain active
 * one, for both fill and border.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

@Composable
private fun CafeTableMatrixItemContent(
    items: List<CafeTableInfo>,
    activeTransactions: List<Transaction>,
    currentSelectedTable: String,
    pendingOrders: List<Transaction>,
    forestGreen: androidx.compose.ui.graphics.Color,
    amberOrange: androidx.compose.ui.graphics.Color,
    onOpenPendingOrders: () -> Unit,
    onDismiss: () -> Unit,
    onPayActiveTable: (Transaction) -> Unit,
    onSelectTableForNewOrder: (CafeTableInfo) -> Unit,
    scope: LazyGridItemScope,
    index: Int
) {
    val item = items[index]
    // Only the first matching active transaction is used; if several match this table, the later
    // ones are ignored.
    val activeTran = activeTransactions.find {
        isTableMatched(it.tableNumber, item.name, item.id)
    }
    val isActive = activeTran != null
    // Selection compares by name only, while transaction matching also passes the id.
    val isSelected = currentSelectedTable == item.name
    val activeGuestName = activeTran?.let { extractGuestName(it.tableNumber) }
    val hasPending = pendingOrders.any {
        isTableMatched(it.tableNumber, item.name, item.id)
    }
    // Ready needs both an active transaction and an online order status exactly equal to READY,
    // compared case-sensitively.
    val isReady = isActive && activeTran?.onlineOrderStatus == "READY"
    val shape = RoundedCornerShape(16.dp)

    // The order of the branches sets the priority: for example, a selected table that also has a
    // pending order still shows the pending fill.
    val baseColor =
        when {
            hasPending ->
                androidx.compose.ui.graphics.Color(0xFFFEF2F2)
            isSelected ->
                forestGreen.copy(alpha = 0.08f)
            isReady ->
                androidx.compose.ui.graphics.Color(0xFFECFDF5)
            isActive ->
                androidx.compose.ui.graphics.Color(0xFFFFFBEB)
            else ->
                MaterialTheme.colorScheme.surface
        }
    val baseBorderColor =
        when {
            hasPending ->
                androidx.compose.ui.graphics.Color(0xFFEF4444)
            isSelected ->
                forestGreen
            isReady ->
                androidx.compose.ui.graphics.Color(0xFF10B981)
            isActive ->
                amberOrange.copy(alpha = 0.5f)
            else ->
                MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
        }
    // A width of 2dp marks pending, selected or ready cards; plain active and idle cards get 1dp.
    val baseBorderWidth =
        if (hasPending || isSelected || isReady) 2.dp else 1.dp
    val cardBorder =
        BorderStroke(baseBorderWidth, baseBorderColor)
    // Elevation lifts active or pending cards; a selected idle card stays flat.
    val elevation = if (isActive || hasPending) 2.dp else 0.dp

    // Keyed on every input, so the click handler is rebuilt whenever the state or a callback
    // changes and is reused across recompositions otherwise.
    val cardOnClickAction = remember(
        hasPending, onOpenPendingOrders, onDismiss, isActive, activeTran,
        onPayActiveTable, onSelectTableForNewOrder, item
    ) {
        TableCardClickAction(
            hasPending = hasPending,
            onOpenPendingOrders = onOpenPendingOrders,
            onDismiss = onDismiss,
            isActive = isActive,
            activeTran = activeTran,
            onPayActiveTable = onPayActiveTable,
            onSelectTableForNewOrder = onSelectTableForNewOrder,
            item = item
        )
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = cardOnClickAction),
        shape = shape,
        color = baseColor,
        shadowElevation = elevation,
        border = cardBorder,
        content = {
            TableCardContent(
                isActive, activeTran, activeGuestName, amberOrange,
                onPayActiveTable, isSelected, forestGreen, onSelectTableForNewOrder,
                item, onDismiss, hasPending, isReady
            )
        }
    )
}
