/*
 * Holds the table label, guest-or-waiter name and takeaway flag for one order.
 */
package com.evtaren.our.ui.transaction

/**
 * tableName is never null because the parser substitutes a default name. guestOrWaiter is null
 * when no name could be separated out. It is the result type of parseOrderTableInfo.
 */
data class FormattedOrderInfo(
    val tableName: String,
    val guestOrWaiter: String?,
    val isTakeaway: Boolean = false
)
