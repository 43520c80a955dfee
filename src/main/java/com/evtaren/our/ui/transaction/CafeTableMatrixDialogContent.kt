/*
 * Renders the body of a cafe table-picker dialog: a coloured header with free and occupied counts
 * and a close button, a row of filter chips with a Take Away shortcut, and a two-column grid of
 * table cards. The owning screen supplies every list, count, colour and callback through the
 * constructor, then calls the instance like a composable function. The only state written here is
 * filterMode, a MutableState shared with the caller: the chips write it, and the grid filter reads
 * it on the next recomposition. Each card works out its own occupant, bill and age, and every tap
 * hands the choice back through callbacks, ending with onDismiss.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

import java.util.Locale

/**
 * Keeps no state of its own beyond the constructor values; availableCount and occupiedCount are
 * shown as given and are not derived here from tableList or activeTransactions.
 */
class CafeTableMatrixDialogContent(
    private val forestGreen: Color,
    private val tableList: List<CafeTableInfo>,
    private val activeTransactions: List<Transaction>,
    private val currentSelectedTable: String,
    private val pendingOrders: List<Transaction>,
    private val onOpenPendingOrders: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onPayActiveTable: (Transaction) -> Unit,
    private val onSelectTableForNewOrder: (String) -> Unit,
    private val availableCount: Int,
    private val occupiedCount: Int,
    private val filterMode: MutableState<String>,
    private val amberOrange: Color
) {
    /**
     * As an operator invoke, an instance is drawn by calling it directly, as in content(), from
     * inside a composable scope such as a dialog.
     */
    @Composable
    operator fun invoke() {
        // Filling the dialog's size lets the grid below take all the height left after the header
        // and filter row, through its weight modifier.
        Column(modifier = Modifier.fillMaxSize()) {
            // Header di dalam Dialog
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(forestGreen)
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // SpaceBetween keeps the title group at the start and the close button at the far
                // end of the header.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The circle behind the table icon is white at 0.2 alpha, so the header
                        // colour shows through it.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.2f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.TableBar,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = Color.White
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                "Status Meja Cafe",
                                fontSize = 18.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = Color.White
                            )
                            // The counts appear exactly as passed in, so 3 and 5 give "3 Kosong •
                            // 5 Terisi".
                            Text(
                                "$availableCount Kosong • $occupiedCount Terisi",
                                fontSize = 12.sp,
                                color = Color.White.copy(alpha = 0.85f)
                            )
                        }
                    }
                    // Tapping the close button only calls onDismiss; no selection callback fires.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(Color.White.copy(alpha = 0.15f))
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Tutup",
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                }

            }

            // Filter Chip Area
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chip labels also serve as filter keys, because the same strings are matched
                // in the when inside filteredList. A label changed here but not there falls to the
                // else branch, which shows every table.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    listOf("Semua", "Kosong", "Terisi").forEach { mode ->
                        val isSelected = filterMode.value == mode
                        // A chip counts as selected only when filterMode.value equals its label
                        // exactly. A click writes that label into the shared state, which
                        // recomposes this chip row and the grid.
                        Surface(
                            modifier = Modifier.clickable { filterMode.value = mode },
                            shape = RoundedCornerShape(12.dp),
                            color = if (isSelected) forestGreen else MaterialTheme.colorScheme.surfaceVariant
                        ) {
                            Text(
                                text = mode,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }

                // Kartu Take Away
                val takeAwayCount =
                    activeTransactions.count { (it.tableNumber ?: "").plus(" ${it.orderType ?: ""}").contains("takeaway", true) || (it.tableNumber ?: "").plus(" ${it.orderType ?: ""}").contains("bawa pulang", true) }

                // takeAwayCount joins tableNumber and orderType with a space, treating null as
                // empty. It counts the active transactions whose joined text contains "takeaway"
                // or "bawa pulang", ignoring case; for example, tableNumber null and orderType
                // "TakeAway" give " TakeAway", which is counted. The card is highlighted only when
                // currentSelectedTable is exactly "Takeaway".
                Surface(
                    modifier = Modifier.clickable {
                        // Chooses the fixed "Takeaway" label as the table for a new order, then
                        // closes the dialog, so the selection is delivered before the dialog goes
                        // away.
                        onSelectTableForNewOrder("Takeaway")
                        onDismiss()
                    },
                    shape = RoundedCornerShape(12.dp),
                    color = if (currentSelectedTable == "Takeaway") forestGreen.copy(alpha = 0.1f) else Color.Transparent,
                    border = BorderStroke(1.dp, if (currentSelectedTable == "Takeaway") forestGreen else MaterialTheme.colorScheme.outline)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.ShoppingBag,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = forestGreen
                        )
                        Spacer(Modifier.width(6.dp))
                        // The count appears only when it is above zero: 2 gives "Take Away (2)",
                        // and 0 gives plain "Take Away".
                        Text(
                            text = if (takeAwayCount > 0) "Take Away (${takeAwayCount})" else "Take Away",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = forestGreen
                        )
                    }
                }
            }

            // The filter looks at activeTransactions, then pendingOrders. A table counts as occupied
            // when any such transaction matches it through isTableMatched, given the transaction's
            // tableNumber and the table's name and id. Pending orders count here, as inside
            // TableCard.
            val filteredList = tableList.filter { table ->
                val occupantOrder = activeTransactions.find { trx ->
                    isTableMatched(trx.tableNumber, table.name, table.id)
                } ?: pendingOrders.find { trx -> isTableMatched(trx.tableNumber, table.name, table.id) }
                // "Kosong" keeps free tables, "Terisi" keeps occupied ones, and "Semua" or any
                // other value keeps all of them.
                when (filterMode.value) {
                    "Kosong" -> occupantOrder == null
                    "Terisi" -> occupantOrder != null
                    else -> true
                }
            }

            // The grid has two fixed columns with 12 dp gaps. weight(1f) gives it the rest of the
            // Column's height, so it scrolls inside the dialog rather than growing past it.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each card receives the full transaction lists and searches them itself, so the
                // matching runs again for every card that is composed.
                items(filteredList) { table ->
                    TableCard(
                        table = table,
                        activeTransactions = activeTransactions,
                        pendingOrders = pendingOrders,
                        forestGreen = forestGreen,
                        amberOrange = amberOrange,
                        currentSelectedTable = currentSelectedTable,
                        onOpenPendingOrders = onOpenPendingOrders,
                        onDismiss = onDismiss,
                        onPayActiveTable = onPayActiveTable,
                        onSelectTableForNewOrder = onSelectTableForNewOrder
                    )
                }
            }
        }
    }
}

/**
 * Declared on LazyGridItemScope, so it can only be called from inside a lazy grid item block, such
 * as the one in the dialog.
 */
@Composable
private fun LazyGridItemScope.TableCard(
    table: CafeTableInfo,
    activeTransactions: List<Transaction>,
    pendingOrders: List<Transaction>,
    forestGreen: Color,
    amberOrange: Color,
    currentSelectedTable: String,
    onOpenPendingOrders: () -> Unit,
    onDismiss: () -> Unit,
    onPayActiveTable: (Transaction) -> Unit,
    onSelectTableForNewOrder: (String) -> Unit
) {
    // Looks for the table's occupant in activeTransactions first and falls back to pendingOrders.
    // Only the first match is kept, so when several transactions match, the earliest one in the
    // list sets the status, name and time.
    val occupantOrder =
        activeTransactions.find { trx -> isTableMatched(trx.tableNumber, table.name, table.id) } ?: pendingOrders.find { trx -> isTableMatched(trx.tableNumber, table.name, table.id) }

    // The status must equal "Ready" exactly, including case; a null occupant gives false.
    val isReady = occupantOrder?.status == "Ready"
    // CafeTableInfo has no type, so every configured table counts as a dining table; the "T"
    // badge and the "Bungkus" label are never used.
    val isDining = true
    val hasPendingOrder = occupantOrder != null
    // Every matching active transaction, not just the first, feeds the item count and the bill.
    // For example, three matches of 15000, 20000 and 5000 give 3 items and a total of 40000. An
    // occupant found only in pendingOrders leaves this list empty, so the card shows 0 items and a
    // total of 0.
    val itemsMatched =
        if (hasPendingOrder) activeTransactions.filter { trx -> isTableMatched(trx.tableNumber, table.name, table.id) } else emptyList()
    val totalBill = itemsMatched.sumOf { it.totalAmount }
    // With no occupant the current time is used, so elapsedMin falls to its minimum of 1.
    val orderTimeMs = occupantOrder?.timestamp ?: System.currentTimeMillis()
    // Counts whole minutes since the order, rounded down and never below 1. An order 150000 ms old
    // gives 2; one that is 30 seconds old gives 0, which is raised to 1.
    val elapsedMin =
        ((System.currentTimeMillis() - orderTimeMs) / 60000L).toInt().coerceAtLeast(1)

    val isSelected = currentSelectedTable == table.name

    Surface(modifier = Modifier.clickable {
        // An occupied table passes its occupant to onPayActiveTable, then opens the pending orders
        // view, then closes the dialog, in that order.
        if (occupantOrder != null) {
            onPayActiveTable(occupantOrder)
            onOpenPendingOrders()
            onDismiss()
        } else {
            // A new order is labelled with the table's name, e.g. "Meja 3".
            val tableNumberStr = table.name
            onSelectTableForNewOrder(tableNumberStr)
            onDismiss()
        }
    },
        shape = RoundedCornerShape(16.dp),
        color = when {
            // Ready status takes priority over selection for both fill and border, so a selected
            // table whose order is ready shows the ready colours.
            isReady -> Color(0xFFE8F5E9)
            isSelected -> forestGreen.copy(alpha = 0.12f)
            else -> Color.Transparent
        },
        border = BorderStroke(
            1.5.dp,
            when {
                isReady -> Color(0xFF4CAF50)
                isSelected -> forestGreen
                else -> MaterialTheme.colorScheme.outline
            }
        )) {
        Column(modifier = Modifier.padding(10.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(if (isSelected) forestGreen else MaterialTheme.colorScheme.surfaceVariant),
                        contentAlignment = Alignment.Center
                    ) {
                        // Dining tables show the trailing digits of their name, else its last
                        // character, so "Meja 3" shows "3" and "Meja 12" shows "12"; all other
                        // tables show a fixed "T".
                        Text(
                            text = if (isDining) table.name.takeLastWhile { it.isDigit() }.ifEmpty { table.name.takeLast(1) } else "T",
                            color = if (isSelected) Color.White else forestGreen,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                    Spacer(Modifier.width(6.dp))
                    Column {
                        Text(
                            text = if (isDining) table.name else "Bungkus",
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            softWrap = false
                        )
                        // There are three states in priority order: ready, then occupied (by any
                        // occupant, active or pending), then "Aktif" for a free table. The text
                        // colour follows the same order.
                        Text(
                            text = if (isReady) "SIAP" else if (hasPendingOrder) "Terisi" else "Aktif",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = if (isReady) Color(0xFF2E7D32) else if (hasPendingOrder) amberOrange else forestGreen
                        )
                    }
                }
                // The QR badge is the same on every card and has no click handler.
                Surface(
                    color = forestGreen.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(5.dp)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.Wifi,
                            contentDescription = null,
                            modifier = Modifier.size(11.dp),
                            tint = forestGreen
                        )
                        Spacer(Modifier.width(2.dp))
                        Text("QR", fontSize = 9.sp, fontWeight = FontWeight.Bold, color = forestGreen)
                    }
                }
            }

            Spacer(Modifier.height(4.dp))
            // The divider is called by its fully qualified name rather than imported, and it uses
            // the outline colour at 0.3 alpha.
            androidx.compose.material3.HorizontalDivider(
                color = MaterialTheme.colorScheme.outline.copy(
                    alpha = 0.3f
                )
            )
            Spacer(Modifier.height(4.dp))

            // The details row appears only when the table has an occupant; free tables show the
            // hint text instead.
            if (occupantOrder != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The guest's name from the table label, else the label itself, else the
                        // order type, upper-cased using the device's default locale.
                        Text(
                            (extractGuestName(occupantOrder.tableNumber) ?: occupantOrder.tableNumber.orEmpty()).ifBlank { occupantOrder.orderType.orEmpty() }
                                .uppercase(Locale.getDefault()),
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1
                        )
                        // For example, 3 matched items on an order placed 12 minutes ago read "3
                        // item • 12m".
                        Text(
                            "${itemsMatched.size} item • ${elapsedMin}m",
                            fontSize = 9.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The check icon and its spacer appear only for ready orders, placed
                        // before the bill.
                        if (isReady) {
                            Icon(
                                Icons.Default.CheckCircle,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = Color(0xFF4CAF50)
                            )
                            Spacer(Modifier.width(2.dp))
                        }
                        // The total goes through formatIndoCurrency and gets an "Rp" prefix. One
                        // line with no wrapping keeps a long amount on a single row.
                        Text(
                            text = "Rp ${formatIndoCurrency(totalBill)}",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = forestGreen,
                            maxLines = 1,
                            softWrap = false
                        )
                    }
                }
            } else {
                // Hint for a free table; tapping the card in this state starts a new order for it.
                Text(
                    "Pilih untuk pesanan baru.",
                    fontSize = 10.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
