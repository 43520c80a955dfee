/*
 * Room row in recipe_items that says how much of one raw material one product variant needs.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a variant deletes its recipe items, while RESTRICT makes SQLite refuse to delete a raw
 * material that any recipe item still uses.
 */
@Entity(
    tableName = "recipe_items",
    foreignKeys = [
        ForeignKey(entity = ProductVariant::class, parentColumns = ["id"], childColumns = ["variantId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = RawMaterial::class, parentColumns = ["id"], childColumns = ["rawMaterialId"], onDelete = ForeignKey.RESTRICT)
    ],
    indices = [Index("variantId"), Index("rawMaterialId")]
)
data class RecipeItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val variantId: Long,
    val rawMaterialId: Long,
    val quantityRequired: Double
)
