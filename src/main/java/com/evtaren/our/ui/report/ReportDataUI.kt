/*
 * Holds a report screen's formatted hero figures, quick stats and rows, which default to zero
 * values and empty lists.
 */
package com.evtaren.our.ui.report

data class ReportDataUI(
    val heroValue: String = "Rp 0",
    val heroSecondary: String = "0 Transaksi",
    val quickStats: List<QuickStatUI> = emptyList(),
    val items: List<ReportRowUI> = emptyList()
)
