/*
 * Passes category reads and inserts straight through to CategoryDao; the list Flow is sorted by
 * name and re-emits after each change to the categories table.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.CategoryDao
import com.evtaren.our.data.local.entity.Category
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CategoryRepository @Inject constructor(private val categoryDao: CategoryDao) {
    fun getAllCategories(): Flow<List<Category>> = categoryDao.getAllCategories()

    suspend fun insertCategory(category: Category): Long = categoryDao.insertCategory(category)
}
