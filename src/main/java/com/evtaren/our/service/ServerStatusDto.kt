/*
 * Server status snapshot whose timestamp defaults to epoch milliseconds at construction.
 */
package com.evtaren.our.service

data class ServerStatusDto(
    val status: String,
    val storeName: String,
    val deviceName: String,
    val role: String,
    val pin: String,
    val timestamp: Long = System.currentTimeMillis()
)
