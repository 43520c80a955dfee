/*
 * Pairs a date string with a Double total, and as a data class two instances are equal when both
 * fields match.
 */
package com.evtaren.our.data.local.dao

data class DailySales(
    val date: String,
    val total: Double
)
