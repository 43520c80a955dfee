/*
 * Holds one variant's id, name and extra price, kept as text.
 */
package com.evtaren.our.ui.product

data class CafeVariantState(
    val id: Long = 0L,
    val name: String = "",
    val extraPrice: String = "0"
)
