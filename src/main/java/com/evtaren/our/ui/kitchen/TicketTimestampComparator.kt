/*
 * Orders kitchen tickets by timestamp in ascending order, so sorting puts the earliest tickets
 * first.
 */
package com.evtaren.our.ui.kitchen

import com.evtaren.our.service.KitchenOrderTicket
import kotlin.comparisons.compareValues

internal class TicketTimestampComparator<T : KitchenOrderTicket> : Comparator<T> {
    override fun compare(left: T, right: T): Int = compareValues(left.timestamp, right.timestamp)
}
