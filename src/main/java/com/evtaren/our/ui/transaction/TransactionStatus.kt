/*
 * The stored status strings the order lists compare against: an open bill keeps status "UNPAID"
 * until it is paid, and the kitchen marks an order's online status "READY" when it is done.
 */
package com.evtaren.our.ui.transaction

object TransactionStatus {
    const val PENDING = "UNPAID"
    const val READY_TO_SERVE = "READY"
}
