/*
 * Orders transactions by unpaid balance (total minus payment), largest first: owing 70 sorts
 * before owing 50.
 */
package com.evtaren.our.ui.report

import com.evtaren.our.data.local.entity.Transaction

private class DebtReportComparator : Comparator<Transaction> {
    override fun compare(a: Transaction, b: Transaction): Int =
        compareValues(b.totalAmount - b.paymentAmount, a.totalAmount - a.paymentAmount)
}
