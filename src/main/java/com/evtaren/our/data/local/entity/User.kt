/*
 * Stores a user's name, PIN and role in the users table.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * New rows start with isSynced false.
 */
@Entity(tableName = "users")
data class User(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val username: String,
    val pin: String,
    val role: String,
    val isSynced: Boolean = false
)
