/*
 * Holds display-ready text for one quick-statistic tile.
 */
package com.evtaren.our.ui.report

data class QuickStatUI(
    val value: String,
    val title: String,
    val iconName: String
)
