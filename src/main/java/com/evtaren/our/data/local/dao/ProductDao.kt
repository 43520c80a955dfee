/*
 * Central data access for the catalogue: products, their variants, categories, units and
 * per-variant stock movements. The queries that return variants run under @Transaction, so a
 * product and its variants are read together. Variants can be removed by id, either from a given
 * list or everything outside a keep list, alongside per-entity insert, update and delete. Flow
 * results re-emit whenever a table they read from changes.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.UnitOfMeasure
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    @Query("SELECT * FROM products ORDER BY name ASC")
    fun getAllProducts(): Flow<List<Product>>

    @Transaction
    @Query("SELECT * FROM products ORDER BY name ASC")
    fun getAllProductsWithVariants(): Flow<List<ProductWithVariants>>

    /**
     * One-shot snapshot of the same rows as the Flow above, for callers that need the list once
     * rather than observing it.
     */
    @Transaction
    @Query("SELECT * FROM products ORDER BY name ASC")
    suspend fun getAllProductsWithVariantsList(): List<ProductWithVariants>

    /**
     * A product must have showOnline = 1 to be listed.
     */
    @Transaction
    @Query("SELECT * FROM products WHERE showOnline = 1 ORDER BY name ASC")
    fun getOnlineProductsWithVariants(): Flow<List<ProductWithVariants>>

    /**
     * Returns null when the id is absent.
     */
    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun getProductById(id: Long): Product?

    @Transaction
    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun getProductWithVariantsById(id: Long): ProductWithVariants?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(product: Product): Long

    @Update
    suspend fun updateProduct(product: Product)

    @Delete
    suspend fun deleteProduct(product: Product)

    // Variants
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProductVariant(variant: ProductVariant): Long

    /**
     * Returns an empty list when the product has no variants or does not exist.
     */
    @Query("SELECT * FROM product_variants WHERE productId = :productId")
    suspend fun getVariantsByProductId(productId: Long): List<ProductVariant>

    @Query("SELECT * FROM product_variants WHERE id = :id")
    suspend fun getProductVariantById(id: Long): ProductVariant?

    @Update
    suspend fun updateProductVariant(variant: ProductVariant)

    @Delete
    suspend fun deleteProductVariant(variant: ProductVariant)

    /**
     * An empty ids list expands to IN (), which SQLite treats as matching nothing, so no rows are
     * deleted.
     */
    @Query("DELETE FROM product_variants WHERE id IN (:ids)")
    suspend fun deleteVariantsByIds(ids: List<Long>)

    /**
     * Keeps only the listed variants of this product. For example, with variants 4, 5 and 6 and
     * keepIds [4, 6], only 5 is removed. With an empty keepIds, NOT IN () is true for every row,
     * so all of the product's variants are deleted.
     */
    @Query("DELETE FROM product_variants WHERE productId = :productId AND id NOT IN (:keepIds)")
    suspend fun deleteVariantsNotIn(productId: Long, keepIds: List<Long>)

    /**
     * Removes every variant of one product and leaves the product row in place.
     */
    @Query("DELETE FROM product_variants WHERE productId = :productId")
    suspend fun deleteAllVariantsByProductId(productId: Long)

    // Categories
    @Query("SELECT * FROM categories ORDER BY name ASC")
    fun getAllCategories(): Flow<List<Category>>

    /**
     * Unsorted snapshot, unlike getAllCategories, which orders by name.
     */
    @Query("SELECT * FROM categories")
    suspend fun getAllCategoriesList(): List<Category>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: Category): Long

    @Update
    suspend fun updateCategory(category: Category)

    @Delete
    suspend fun deleteCategory(category: Category)

    // Units
    @Query("SELECT * FROM unit_of_measures ORDER BY name ASC")
    fun getAllUnits(): Flow<List<UnitOfMeasure>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUnit(unit: UnitOfMeasure): Long

    // Inventory Movements
    @Query("SELECT * FROM stock_movements WHERE variantId = :variantId ORDER BY timestamp DESC")
    fun getStockMovements(variantId: Long): Flow<List<StockMovement>>

    /**
     * Uses the default ABORT strategy: a movement whose primary key already exists makes the
     * insert throw, and no row id is returned.
     */
    @Insert
    suspend fun insertStockMovement(movement: StockMovement)
}
