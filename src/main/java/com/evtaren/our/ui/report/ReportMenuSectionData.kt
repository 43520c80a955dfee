/*
 * Groups report menu entries under a title and an optional subtitle.
 */
package com.evtaren.our.ui.report

internal data class ReportMenuSectionData(
    val title: String,
    val subtitle: String? = null,
    val items: List<ReportMenuItemData>
)
