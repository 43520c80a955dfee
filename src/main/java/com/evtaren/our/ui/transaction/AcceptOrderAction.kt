/*
 * Binds one order to an accept callback so it can be run with no arguments.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction

class AcceptOrderAction(
    private val onAcceptOrder: (Transaction) -> Unit,
    private val order: Transaction
) : Function0<Unit> {
  override fun invoke() {
    onAcceptOrder(order)
  }
}
