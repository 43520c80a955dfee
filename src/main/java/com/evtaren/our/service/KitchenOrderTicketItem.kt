/*
 * One product line on a kitchen ticket; isDone is its only mutable field. status is the line's own
 * state on the runner (READY until served), preparationElapsed the milliseconds since the order
 * came in, and station where the line is made: BAR for drinks (by its name), KITCHEN otherwise.
 */
package com.evtaren.our.service

data class KitchenOrderTicketItem(
    val id: Long,
    val productName: String,
    val quantity: Double,
    val notes: String? = null,
    var isDone: Boolean = false,
    val status: String = "PENDING",
    val preparationElapsed: Long = 0L
) {
    val station: String
        get() = if (barKeywords.any { productName.lowercase().contains(it) }) "BAR" else "KITCHEN"

    private companion object {
        val barKeywords = listOf("kopi", "espresso", "tea", "teh", "latte", "juice", "es ", "drink", "matcha")
    }
}
