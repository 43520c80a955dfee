package com.evtaren.our.ui.common

/**
 * Represents a titled section of Kelola items.
 */
data class KelolaSection(
    val title: String,
    val items: List<KelolaItem>,
)
