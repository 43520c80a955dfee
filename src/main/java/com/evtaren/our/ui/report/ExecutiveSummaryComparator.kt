/*
 * Orders map entries by their Double value, highest first, because b is compared before a.
 */
package com.evtaren.our.ui.report

private class ExecutiveSummaryComparator : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int =
        compareValues(b.value, a.value)
}
