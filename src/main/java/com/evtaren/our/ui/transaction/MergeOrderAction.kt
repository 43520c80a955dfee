/*
 * Binds one pending order to a merge callback, so it only needs the open bill to merge into.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction

class MergeOrderAction(
    private val onMergeOrder: (Transaction, Transaction) -> Unit,
    private val order: Transaction
) : Function1<Transaction, Unit> {
  override fun invoke(targetTx: Transaction) {
    onMergeOrder(order, targetTx)
  }
}
