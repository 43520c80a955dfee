/*
 * Carries one report row's preformatted text values plus optional progress, rank and image URI.
 */
package com.evtaren.our.ui.report

/**
 * Rows are ordinary unless isSectionHeader is set to true.
 */
data class ReportRowUI(
    val title: String,
    val subtitle: String,
    val value: String,
    val percentage: String,
    val progress: Float? = null,
    val rank: Int? = null,
    val imageUri: String? = null,
    val isSectionHeader: Boolean = false
)
