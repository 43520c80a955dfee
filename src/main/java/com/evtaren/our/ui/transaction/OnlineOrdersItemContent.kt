/*
 * Renders one row of a lazy list of pending orders. It picks the order at the given position and
 * wraps each of the three callbacks with that order. It then passes them, along with the shared
 * active-transaction and customer lists, to PendingOrderItemCard. The suspend item loader is
 * passed through unchanged.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem

/**
 * Content lambda
 */
class OnlineOrdersItemContent(
    private val items: List<Transaction>,
    private val activeTransactions: List<Transaction>,
    private val customers: List<Customer>,
    private val onAcceptOrder: (Transaction) -> Unit,
    private val onMergeOrder: (Transaction, Transaction) -> Unit,
    private val onRejectOrder: (Transaction) -> Unit,
    private val getItemsForTransaction: suspend (Long) -> List<TransactionItem>
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val order = items[index]
    // Keyed on both the callback and the order, so each wrapper is rebuilt only when either
    // changes and otherwise stays the same object across recompositions.
    val onAccept = remember(onAcceptOrder, order) { AcceptOrderAction(onAcceptOrder, order) }
    val onMerge = remember(onMergeOrder, order) { MergeOrderAction(onMergeOrder, order) }
    val onReject = remember(onRejectOrder, order) { RejectOrderAction(onRejectOrder, order) }
    PendingOrderItemCard(order, activeTransactions, customers, onAccept, onMerge, onReject, getItemsForTransaction)
  }
}

/** The row builder of the pending-orders list: row index to OnlineOrdersItemContent. */
internal fun onlineOrdersItemContent(
    pendingOrders: List<Transaction>,
    activeTransactions: List<Transaction>,
    customers: List<Customer>,
    onAcceptOrder: (Transaction) -> Unit,
    onMergeOrder: (Transaction, Transaction) -> Unit,
    onRejectOrder: (Transaction) -> Unit,
    getItemsForTransaction: suspend (Long) -> List<TransactionItem>
): @Composable LazyItemScope.(Int) -> Unit {
    val content = OnlineOrdersItemContent(pendingOrders, activeTransactions, customers, onAcceptOrder, onMergeOrder, onRejectOrder, getItemsForTransaction)
    return { index -> content(this, index) }
}
