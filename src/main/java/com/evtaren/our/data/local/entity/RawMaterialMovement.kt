/*
 * Room row in raw_material_movements that logs one stock change of a raw material, with a type
 * string, a Double quantity, and a timestamp taken at construction.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a raw material also deletes its movement rows through the cascading foreign key.
 */
@Entity(
    tableName = "raw_material_movements",
    foreignKeys = [ForeignKey(entity = RawMaterial::class, parentColumns = ["id"], childColumns = ["rawMaterialId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("rawMaterialId")]
)
data class RawMaterialMovement(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val rawMaterialId: Long,
    val type: String,
    val quantity: Double,
    val reason: String? = null,
    val referenceId: Long? = null,
    val timestamp: Long = System.currentTimeMillis()
)
