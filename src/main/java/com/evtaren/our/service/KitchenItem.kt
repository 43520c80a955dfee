/*
 * One kitchen order line: item name, quantity, and an optional note.
 */
package com.evtaren.our.service

data class KitchenItem(
    val name: String,
    val quantity: Double,
    val note: String? = null
)
