/*
 * The order type strings stored in Transaction.orderType for eating in and taking away.
 */
package com.evtaren.our.ui.transaction

object TransactionType {
    const val DINE_IN = "DINE_IN"
    const val TAKE_AWAY = "TAKEAWAY"
}
