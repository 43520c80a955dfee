/*
 * Ranks map entries from highest Double value to lowest; keys never affect the order.
 */
package com.evtaren.our.ui.report

private class SalesByProductComparator2 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int =
        compareValues(b.value, a.value)
}
