/*
 * Gives injectable access to recipe items for product variants by passing every call straight to
 * RecipeDao. Reads come back as Flows of items joined with their material, and writes are suspend
 * calls.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.RecipeDao
import com.evtaren.our.data.local.dao.RecipeItemWithMaterial
import com.evtaren.our.data.local.entity.RecipeItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class RecipeRepository @Inject constructor(private val recipeDao: RecipeDao) {
    fun getAllRecipes(): Flow<List<RecipeItemWithMaterial>> =
        recipeDao.getAllRecipes()

    /**
     * Emits a fresh list whenever the DAO's query result changes, limited to one variant.
     */
    fun getRecipesForVariant(variantId: Long): Flow<List<RecipeItemWithMaterial>> =
        recipeDao.getRecipesForVariant(variantId)

    suspend fun insertRecipeItem(recipeItem: RecipeItem): Long =
        recipeDao.insertRecipeItem(recipeItem)

    suspend fun updateRecipeItem(recipeItem: RecipeItem) =
        recipeDao.updateRecipeItem(recipeItem)

    suspend fun deleteRecipeItem(recipeItem: RecipeItem) =
        recipeDao.deleteRecipeItem(recipeItem)

    /**
     * Removes every recipe item tied to the variant in one DAO call.
     */
    suspend fun deleteRecipesByVariant(variantId: Long) =
        recipeDao.deleteRecipesByVariant(variantId)
}
