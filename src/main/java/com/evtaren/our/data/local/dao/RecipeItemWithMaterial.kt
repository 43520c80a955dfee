/*
 * Pairs a recipe item with the raw material whose id equals the item's rawMaterialId, loaded as a
 * Room relation.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Embedded
import androidx.room.Relation

import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RecipeItem

data class RecipeItemWithMaterial(
    @Embedded val recipeItem: RecipeItem,
    @Relation(
        parentColumn = "rawMaterialId",
        entityColumn = "id"
    )
    val rawMaterial: RawMaterial
)
