/*
 * Compares two kitchen tickets by timestamp alone, and a negative result means the left ticket is
 * earlier.
 */
package com.evtaren.our.ui.kitchen

import com.evtaren.our.service.KitchenOrderTicket
import kotlin.comparisons.compareValues

internal class TicketTimestampSortComparator<T : KitchenOrderTicket> : Comparator<T> {
    override fun compare(left: T, right: T): Int = compareValues(left.timestamp, right.timestamp)
}
