/*
 * Orders map entries by Double value, largest first, because the second argument is compared
 * first.
 */
package com.evtaren.our.ui.report

private class SalesByProductComparator3 : Comparator<Map.Entry<*, Double>> {
    override fun compare(a: Map.Entry<*, Double>, b: Map.Entry<*, Double>): Int =
        compareValues(b.value, a.value)
}
