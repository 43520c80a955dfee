/*
 * Binds one order to a reject callback so it can be run with no arguments.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction

class RejectOrderAction(
    private val onRejectOrder: (Transaction) -> Unit,
    private val order: Transaction
) : Function0<Unit> {
  override fun invoke() {
    onRejectOrder(order)
  }
}
