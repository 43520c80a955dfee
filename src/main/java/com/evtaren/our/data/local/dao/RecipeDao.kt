/*
 * Declares storage for recipe items: an insert that replaces rows with the same key, update and
 * delete by entity, a bulk delete by variant, and two observable queries. The queries return each
 * item paired with its raw material, either for one variant or for all recipes.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.evtaren.our.data.local.entity.RecipeItem

import kotlinx.coroutines.flow.Flow

@Dao
interface RecipeDao {
    /**
     * REPLACE removes any existing row that has the same key before inserting, and the returned
     * Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecipeItem(recipeItem: RecipeItem): Long
    
    @Update
    suspend fun updateRecipeItem(recipeItem: RecipeItem)
    
    @Delete
    suspend fun deleteRecipeItem(recipeItem: RecipeItem)
    
    /**
     * The transaction keeps the recipe rows and their related raw material rows consistent, since
     * they are read in separate queries.
     */
    @Transaction
    @Query("SELECT * FROM recipe_items WHERE variantId = :variantId")
    fun getRecipesForVariant(variantId: Long): Flow<List<RecipeItemWithMaterial>>
    
    @Transaction
    @Query("SELECT * FROM recipe_items")
    fun getAllRecipes(): Flow<List<RecipeItemWithMaterial>>
    
    @Query("DELETE FROM recipe_items WHERE variantId = :variantId")
    suspend fun deleteRecipesByVariant(variantId: Long)
}
