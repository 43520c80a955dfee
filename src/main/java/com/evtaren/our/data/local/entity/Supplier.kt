/*
 * Room row in suppliers with a name, an optional phone and address, and a creation timestamp in
 * epoch millis.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "suppliers")
data class Supplier(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val phone: String? = null,
    val address: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
