/*
 * Sorts map entries by Double value in descending order by swapping the compareValues arguments.
 */
package com.evtaren.our.ui.report

private class SalesByProductComparator1 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int =
        compareValues(b.value, a.value)
}
