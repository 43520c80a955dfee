/*
 * Orders triples by their Double middle component, largest first; the first and third components
 * are ignored.
 */
package com.evtaren.our.ui.report

import kotlin.Triple

private class PaymentMethodReportComparator : Comparator<Triple<*, Double, *>> {
    override fun compare(a: Triple<*, Double, *>, b: Triple<*, Double, *>): Int =
        compareValues(b.second, a.second)
}
