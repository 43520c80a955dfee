/*
 * Room row in raw_materials for one raw material, with stock and minStock as Doubles in its unit,
 * a cost price, and optional supplier text and category id.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "raw_materials")
data class RawMaterial(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val sku: String? = null,
    val stock: Double = 0.0,
    val minStock: Double = 0.0,
    val unit: String,
    val costPrice: Double = 0.0,
    val supplier: String? = null,
    val categoryId: Long? = null
)
