/*
 * Holds the table label, guest-or-waiter name and takeaway flag for one order.
 */
package com.evtaren.our.ui.transaction

data class FormattedOrderInfo(
    val tableName: String,
    val guestOrWaiter: String?,
    val isTakeaway: Boolean = false
)
