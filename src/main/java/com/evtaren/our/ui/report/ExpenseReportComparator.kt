/*
 * Orders pairs by their Double second component, largest first; the first component is ignored.
 */
package com.evtaren.our.ui.report

import kotlin.Pair

private class ExpenseReportComparator : Comparator<Pair<*, Double>> {
    override fun compare(a: Pair<*, Double>, b: Pair<*, Double>): Int =
        compareValues(b.second, a.second)
}
