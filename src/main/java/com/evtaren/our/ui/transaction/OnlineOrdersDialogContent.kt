/*
 * Renders the body of a dialog that lists pending online and QR orders. A full-width header strip
 * in pineGreen is always drawn first and is given the pending list and the refresh and dismiss
 * callbacks. Below it, the content depends on whether any orders are pending. With none, a centred
 * confirmation message and an optional refresh button fill the space; otherwise each pending
 * transaction becomes one row of a lazy list, with rows built by onlineOrdersItemContent. All data
 * comes from the caller through parameters and callbacks; the only thing held here is the
 * remembered list builder.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem

/**
 * Stateless body: accept, merge and reject are reported back through the callbacks.
 * getItemsForTransaction is a suspend lookup by a Long id that is only handed on to the row
 * builder and never called here.
 */
@Composable
@Suppress("ParameterNaming", "FunctionNaming")
private fun OnlineOrdersDialogContent(
    pineGreen: Color,
    pendingOrders: List<Transaction>,
    activeTransactions: List<Transaction>,
    customers: List<Customer>,
    onAcceptOrder: (Transaction) -> Unit,
    onMergeOrder: (Transaction, Transaction) -> Unit,
    onRejectOrder: (Transaction) -> Unit,
    getItemsForTransaction: suspend (Long) -> List<TransactionItem>,
    onRefresh: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits outside both branches, so it stays visible whether or not orders are
        // pending, and it receives the same nullable onRefresh as the empty state.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = pineGreen,
        ) {
            OnlineOrdersDialogSurfaceContent(
                pendingOrders = pendingOrders,
                onRefresh = onRefresh,
                onDismiss = onDismiss,
            )
        }

        // An empty pendingOrders list never reaches the LazyColumn; the remaining area holds a
        // centred placeholder instead, padded by 32 dp on every side.
        if (pendingOrders.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(56.dp),
                        tint = pineGreen,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "Semua pesanan online & QR sudah diproses!",
                        color = pineGreen,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Pesanan baru dari etalase online atau scan meja akan muncul di sini.",
                        color = Color.Gray,
                        fontSize = 12.sp,
                    )

                    // A null onRefresh means the caller offers no reload, so the button and the 16
                    // dp gap above it are left out entirely rather than shown disabled.
                    if (onRefresh != null) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(
                            onClick = onRefresh,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = pineGreen),
                        ) {
                            Text("Muat Ulang")
                        }
                    }
                }
            }
        } else {
            // The list builder is cached across recompositions and rebuilt only when one of these
            // seven keys changes. pineGreen, onRefresh and onDismiss are not used inside it, so
            // they are not keys. A caller that passes new callback instances on every
            // recomposition causes a rebuild each time.
            val listContent: LazyListScope.() -> Unit =
                remember(
                    pendingOrders,
                    activeTransactions,
                    customers,
                    onAcceptOrder,
                    onMergeOrder,
                    onRejectOrder,
                    getItemsForTransaction,
                ) {
                    {
                        // One row per pending order: with three pending orders, count is 3 and the
                        // built item content is invoked with indices 0, 1 and 2.
                        items(
                            count = pendingOrders.size,
                            itemContent =
                                onlineOrdersItemContent(
                                    pendingOrders = pendingOrders,
                                    activeTransactions = activeTransactions,
                                    customers = customers,
                                    onAcceptOrder = onAcceptOrder,
                                    onMergeOrder = onMergeOrder,
                                    onRejectOrder = onRejectOrder,
                                    getItemsForTransaction = getItemsForTransaction,
                                ),
                        )
                    }
                }

            // Rows are inset 14 dp from the edges and separated by 12 dp gaps; the list takes the
            // remaining height and scrolls once the rows exceed it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = listContent,
            )
        }
    }
}

/** Header strip: title with the pending count, a refresh button when onRefresh is given, close. */
@Composable
private fun OnlineOrdersDialogSurfaceContent(
    pendingOrders: List<Transaction>,
    onRefresh: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Pesanan Online & QR (${pendingOrders.size})",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f),
        )
        if (onRefresh != null) {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Default.Refresh, contentDescription = "Muat Ulang", tint = Color.White)
            }
        }
        IconButton(onClick = onDismiss) {
            Icon(Icons.Default.Close, contentDescription = "Tutup", tint = Color.White)
        }
    }
}
