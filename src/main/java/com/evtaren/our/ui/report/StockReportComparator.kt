/*
 * Orders triples by their Double third component, largest first; the other components never affect
 * order.
 */
package com.evtaren.our.ui.report

import kotlin.Triple

private class StockReportComparator : Comparator<Triple<*, *, Double>> {
    override fun compare(a: Triple<*, *, Double>, b: Triple<*, *, Double>): Int =
        compareValues(b.third, a.third)
}
