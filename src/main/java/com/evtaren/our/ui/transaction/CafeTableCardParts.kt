/*
 * The table pieces CafeTableItemContent.kt and CafeTableMatrixItemContent.kt name: the tap and the
 * label of a table tile, and the tap and the body of a table card in the table matrix.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

/** Writes the tapped table's name into the shared table field. */
internal class CafeTableSelectAction(
    private val tbl: CafeTableInfo,
    private val tableNumber: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        tableNumber.value = tbl.name
    }
}

/** The table name inside a table tile; white on the filled selected tile. */
@Composable
internal fun CafeTableItemLabel(tbl: CafeTableInfo, isSelected: Boolean) {
    Text(
        text = tbl.name,
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
        color = if (isSelected) Color.White else TextPrimary,
        fontSize = 12.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
    )
}

/**
 * Tap on a table card: a table with a pending order opens the pending orders, an occupied table
 * opens its bill for payment, a free table starts a new order there; the dialog then closes.
 */
internal class TableCardClickAction(
    private val hasPending: Boolean,
    private val onOpenPendingOrders: () -> Unit,
    private val onDismiss: () -> Unit,
    private val isActive: Boolean,
    private val activeTran: Transaction?,
    private val onPayActiveTable: (Transaction) -> Unit,
    private val onSelectTableForNewOrder: (CafeTableInfo) -> Unit,
    private val item: CafeTableInfo
) : () -> Unit {
    override fun invoke() {
        when {
            hasPending -> onOpenPendingOrders()
            isActive && activeTran != null -> onPayActiveTable(activeTran)
            else -> onSelectTableForNewOrder(item)
        }
        onDismiss()
    }
}

/**
 * Body of a table card: the table name, its state (new order, ready, the guest of the open bill,
 * or the seats of a free table) and, for an open bill, its total with a pay button; a free table
 * gets a button that starts an order there.
 */
@Composable
internal fun TableCardContent(
    isActive: Boolean,
    activeTran: Transaction?,
    activeGuestName: String?,
    amberOrange: Color,
    onPayActiveTable: (Transaction) -> Unit,
    isSelected: Boolean,
    forestGreen: Color,
    onSelectTableForNewOrder: (CafeTableInfo) -> Unit,
    item: CafeTableInfo,
    onDismiss: () -> Unit,
    hasPending: Boolean,
    isReady: Boolean
) {
    Column(modifier = Modifier.padding(10.dp)) {
        Text(
            text = item.name,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = if (isSelected) forestGreen else MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = when {
                hasPending -> "Pesanan Baru"
                isReady -> "SIAP"
                isActive -> activeGuestName ?: "Terisi"
                else -> "${item.capacity} Kursi"
            },
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            color = when {
                hasPending -> Color(0xFFEF4444)
                isReady -> Color(0xFF10B981)
                isActive -> amberOrange
                else -> forestGreen
            }
        )
        if (isActive && activeTran != null) {
            Text("Rp ${formatIndoCurrency(activeTran.totalAmount)}", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = { onPayActiveTable(activeTran); onDismiss() }) {
                Text("Bayar", color = forestGreen, fontSize = 12.sp)
            }
        } else if (!hasPending) {
            TextButton(onClick = { onSelectTableForNewOrder(item); onDismiss() }) {
                Text("Pesan", color = forestGreen, fontSize = 12.sp)
            }
        }
    }
}
